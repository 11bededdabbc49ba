/*
 * Settings row that, when toggled, opens a dialog with a text field prefilled with the current
 * "privacy_sms_notify" text. Cancel discards the edit; OK passes the field to
 * SmsNotifyConfirmListener, which saves the trimmed text.
 */
package jp.velberia.kmsplus.privacy;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

import com.ikingsoftjp.mguardprooem9.R;

import jp.velberia.kmsplus.ArrowRowItem;

class SmsNotifyItem extends ArrowRowItem {
	final SettingsActivity settingsActivity;
	private final PrivacySettings prefs;

	SmsNotifyItem(SettingsActivity activity, Context context,
			String middleText, String topText, String bottomText, PrivacySettings settings) {
		super(context, middleText, topText, bottomText);
		this.settingsActivity = activity;
		this.prefs = settings;
	}

	@Override
	public void toggle() {
		super.toggle();

		// Gives an empty string when nothing has been saved yet, so the field starts empty.
		String content = prefs.getString("privacy_sms_notify", "");
	    final EditText text = new EditText(settingsActivity);
	    text.setText(content);
	    AlertDialog.Builder builder = new AlertDialog.Builder(settingsActivity);
	    String strPrivacySettingsItemPrivacySmsNotify = settingsActivity.getString(R.string.strPrivacySettingsItemPrivacySmsNotify);
	    // A null negative listener simply dismisses the dialog and leaves the stored text
	    // unchanged.
	    builder.setTitle(strPrivacySettingsItemPrivacySmsNotify).setView(text).setNegativeButton(settingsActivity.getString(R.string.strPrivacyCancelButton), 
	        null).setPositiveButton(settingsActivity.getString(R.string.strPrivacyOkButton), new SmsNotifyConfirmListener(this, text, prefs)).show();
	}

}
