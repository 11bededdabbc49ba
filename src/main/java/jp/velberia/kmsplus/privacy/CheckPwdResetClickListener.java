/*
 * Reset-button handler: verifies the trimmed previous password and, only when verifyPassword
 * returns 0, saves the new one. A success toast and closing the screen follow only if savePassword
 * also returns true.
 */
package jp.velberia.kmsplus.privacy;

import android.view.View;

import com.ikingsoftjp.mguardprooem9.R;

class CheckPwdResetClickListener implements View.OnClickListener {
	final CheckPwdActivity checkPwdActivity;

	CheckPwdResetClickListener(CheckPwdActivity activity) {
		this.checkPwdActivity = activity;
	}

	@Override
	public void onClick(View v) {
		String oldPassword = checkPwdActivity.prevPasswordInput.getText().toString().trim();
		int ret = checkPwdActivity.verifyPassword(oldPassword);
		// && short-circuits, so no save is attempted unless the old password gave code 0; code 1
		// does not allow a reset.
		if (ret == 0 && checkPwdActivity.savePassword()) {
	       checkPwdActivity.showToast(R.string.strPrivacyResetPasswordSuccess);
	       checkPwdActivity.finish();
	    }
	}
	
}
