/*
 * Click handler that starts an online check of the entered serial, or shows a prompt when the
 * field is empty.
 */
package jp.velberia.kmsplus;

import android.text.TextUtils;
import android.view.View;

import com.ikingsoftjp.mguardprooem9.R;

class AuthButtonListener implements View.OnClickListener {

	final OnlineAuthActivity activity;
	
	AuthButtonListener(OnlineAuthActivity activity){
		this.activity =  activity;
	}
	
	@Override
	public void onClick(View v) {
		String authCode = activity.getAuthCode();
		if(TextUtils.isEmpty(authCode)){
			activity.showToast(R.string.please_input_correct_auth_code);
		}else{
			// A new task is created for each click, because an AsyncTask instance can run only
			// once.
			new OnlineAuthTask(activity).execute();
		}
	}

}
