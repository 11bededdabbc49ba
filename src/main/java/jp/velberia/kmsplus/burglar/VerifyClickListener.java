/*
 * On click, saves the entered settings through the activity and turns protection on only if each
 * save succeeds. For variant 104 it also saves the unlock password, then texts a random four-digit
 * code to the saved safe phone and shows a dialog to enter it, instead of enabling protection at
 * once. Each step runs only when the one before it returned true.
 */
package jp.velberia.kmsplus.burglar;

import android.view.View;

import com.ikingsoftjp.mguardprooem9.R;

import jp.velberia.kmsplus.AppVariant;
import jp.velberia.kmsplus.anti.AntiScanUtils;

class VerifyClickListener implements View.OnClickListener {
	final BurglarOpenSetActivity activity;
	
	VerifyClickListener(BurglarOpenSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (AppVariant.isVariant104()) {
			if (activity.saveBurglarPassword()) {
				if (activity.saveUnlockPassword()) {
					if (activity.saveSafePhone()) {
						String verify_code = activity
								.generateRandomDigits(4);
						String sms_content = String.format(
								activity
										.getString(R.string.burgel_verify_code),
								verify_code);

						// The safe phone is read back from BurglarPrefs, so this must follow a
						// successful saveSafePhone.
						AntiScanUtils
								.sendSms(
										activity
												.getApplicationContext(),
										BurglarPrefs
												.getSafePhone(activity
														.getApplicationContext()),
										sms_content, "");

						activity.showVerifyDialog(verify_code);
					}
				}
			}
		} else {
			if (activity.saveBurglarPassword()) {
				if (activity.saveSafePhone()) {
					activity.enableProtection();
				}
			}
		}
	}

}
