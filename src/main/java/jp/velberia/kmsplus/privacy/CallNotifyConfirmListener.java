/*
 * Positive-button handler for the call-notification dialog: it trims the edited text and saves it
 * under "privacy_call_notify", which CallNotifyHandler later shows as the notification message.
 */
package jp.velberia.kmsplus.privacy;

import android.content.DialogInterface;
import android.widget.EditText;

class CallNotifyConfirmListener implements DialogInterface.OnClickListener {
	final CallNotifyItem owner;
	private final EditText text;
	private final PrivacySettings prefs;

	CallNotifyConfirmListener(CallNotifyItem callNotifyItem,
			EditText input, PrivacySettings settings) {
		this.owner = callNotifyItem;
		this.text = input;
		this.prefs = settings;
	}

	@Override
	public void onClick(DialogInterface dialog,
			int which) {
		String value = text.getText().toString().trim();
		prefs.putString("privacy_call_notify", value);
	}

}
