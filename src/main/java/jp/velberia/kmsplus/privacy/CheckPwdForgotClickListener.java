/*
 * Click handler that calls savePassword on the activity and, only when it returns true, opens
 * PrivacyMainActivity and closes the password screen.
 */
package jp.velberia.kmsplus.privacy;

import android.content.Intent;
import android.view.View;

class CheckPwdForgotClickListener implements View.OnClickListener {
	final CheckPwdActivity checkPwdActivity;

	CheckPwdForgotClickListener(CheckPwdActivity activity) {
		this.checkPwdActivity = activity;
	}

	@Override
	public void onClick(View view) {
		if (checkPwdActivity.savePassword()) {
			Intent intent = new Intent(checkPwdActivity, PrivacyMainActivity.class);
	        checkPwdActivity.startActivity(intent);
	        checkPwdActivity.finish();
	      }
	    }
}
