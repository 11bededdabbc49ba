/*
 * Delayed routing for 200-range variants. It passes any serial found to the next screen as the
 * sn_code extra, picks the auth or main screen with the same rules as SplashAuthRunnable, and then
 * finishes the splash.
 */
package com.ixvatra.security.main;

import android.content.Intent;
import android.text.TextUtils;

import jp.velberia.kmsplus.AppPreferences;
import jp.velberia.kmsplus.AuthUtils;
import jp.velberia.kmsplus.NewMainActivity;
import jp.velberia.kmsplus.OnlineAuthActivity;
import jp.kms.auth.OnlineAuth;

class SplashLaunchRunnable implements Runnable {

	SplashLaunchRunnable(SplashActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		AppPreferences pref = AppPreferences
				.getInstance(activity.getBaseContext());
		Intent intent = new Intent();
		String serial = new OnlineAuth().getSN(
				activity.getApplicationContext(), activity.getIntent(),
				AuthUtils.getDeviceCode(activity.getBaseContext()));
		// The extra is left out when getSN yields the "NO_SERIAL" marker.
		if (!serial.equals("NO_SERIAL")) {
			intent.putExtra("sn_code", serial);
		}
		String code = pref.getAuthCode();
		// Example: expired auth with an empty code opens the auth screen, carrying sn_code if a
		// serial was found.
		if (pref.isOnlineAuthExpired() && TextUtils.isEmpty(code)) {
			intent.setClass(activity.getBaseContext(), OnlineAuthActivity.class);
		} else if (pref.isAuthCodeState() || !TextUtils.isEmpty(code)) {
			intent.setClass(activity.getBaseContext(), NewMainActivity.class);
		} else {
			intent.setClass(activity.getBaseContext(), OnlineAuthActivity.class);
		}
		activity.startActivity(intent);
		activity.finish();
	}

	final SplashActivity activity;
}
