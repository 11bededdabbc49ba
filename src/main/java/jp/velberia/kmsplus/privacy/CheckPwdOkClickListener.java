/*
 * Click handler for the password screen's OK button. It trims the entered password, shows a hint
 * if the result is empty, and otherwise asks verifyPassword for a code. Codes 0 and 1 open
 * PrivacyMainActivity with that code as the "show_mode" extra and close this screen; any other
 * code leaves the screen open.
 */
package jp.velberia.kmsplus.privacy;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ikingsoftjp.mguardprooem9.R;

class CheckPwdOkClickListener implements View.OnClickListener {
	final CheckPwdActivity checkPwdActivity;

	CheckPwdOkClickListener(CheckPwdActivity activity) {
		this.checkPwdActivity = activity;
	}

	@Override
	public void onClick(View view) {
		// The intent is built up front but only started for codes 0 and 1.
		Intent intent = new Intent(checkPwdActivity, PrivacyMainActivity.class);
	    String password = checkPwdActivity.passwordInput.getText().toString().trim();
	    if (TextUtils.isEmpty(password)) {
	        String hint = checkPwdActivity.getString(R.string.strPrivacyInputPassword);
	        checkPwdActivity.showHint(hint);
	        return;
	    }

	    int verifyCode = checkPwdActivity.verifyPassword(password);
	    switch (verifyCode) {
	    case 0:
	        intent.putExtra("show_mode", 0);
	        checkPwdActivity.startActivity(intent);
	        checkPwdActivity.finish();
	        break;
	    case 1:
	        intent.putExtra("show_mode", 1);
	        checkPwdActivity.startActivity(intent);
	        checkPwdActivity.finish();
	        break;
	    default:
	        break;
	    }
	}

}
