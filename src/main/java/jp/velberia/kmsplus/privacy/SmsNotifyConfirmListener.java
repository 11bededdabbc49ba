/*
 * Positive-button handler for the SMS-notification dialog: it trims the edited text and saves it
 * under "privacy_sms_notify", replacing any earlier value.
 */
package jp.velberia.kmsplus.privacy;

import android.content.DialogInterface;
import android.widget.EditText;

class SmsNotifyConfirmListener implements DialogInterface.OnClickListener {
	final SmsNotifyItem owner;
	private final EditText text;
	private final PrivacySettings prefs;

	SmsNotifyConfirmListener(SmsNotifyItem smsNotifyItem,
			EditText input, PrivacySettings settings) {
		this.owner = smsNotifyItem;
		this.text = input;
		this.prefs = settings;
	}

	@Override
	public void onClick(DialogInterface dialog,
			int which) {
		String value = text.getText().toString().trim();
		prefs.putString("privacy_sms_notify", value);
	}

}
