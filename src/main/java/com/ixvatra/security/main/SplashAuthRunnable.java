/*
 * Delayed routing for the online check path when no serial was found. It reads the stored auth
 * state, opens the auth screen or the main screen, and finishes the splash.
 */
package com.ixvatra.security.main;

import android.content.Intent;
import android.text.TextUtils;

import jp.velberia.kmsplus.AppPreferences;
import jp.velberia.kmsplus.NewMainActivity;
import jp.velberia.kmsplus.OnlineAuthActivity;

class SplashAuthRunnable implements Runnable {

	SplashAuthRunnable(SplashActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		AppPreferences pref = AppPreferences
				.getInstance(activity.getBaseContext());
		String code = pref.getAuthCode();
		// Expired online auth with no code goes to auth. Otherwise the auth-code state flag or any
		// non-empty code opens the main screen, and the remaining case goes to auth. Example: not
		// expired, state false and a non-empty code opens the main screen.
		if (pref.isOnlineAuthExpired() && TextUtils.isEmpty(code)) {
			Intent intent = new Intent();
			intent.setClass(activity.getBaseContext(),
					OnlineAuthActivity.class);
			activity.startActivity(intent);
			activity.finish();
		} else if (pref.isAuthCodeState() || !TextUtils.isEmpty(code)) {
			Intent intent = new Intent();
			intent.setClass(activity.getBaseContext(), NewMainActivity.class);
			activity.startActivity(intent);
			activity.finish();
		} else {
			Intent intent = new Intent();
			intent.setClass(activity.getBaseContext(), OnlineAuthActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}
	}

	final SplashActivity activity;
}
