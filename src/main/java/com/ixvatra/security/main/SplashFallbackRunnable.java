/*
 * Delayed routing for the login path when no serial was found. It opens the main screen only when
 * a code exists, and sends every other case to the auth screen or the purchase page depending on
 * the variant.
 */
package com.ixvatra.security.main;

import android.content.Intent;
import android.text.TextUtils;

import jp.velberia.kmsplus.AppPreferences;
import jp.velberia.kmsplus.AppVariant;
import jp.velberia.kmsplus.NewMainActivity;

class SplashFallbackRunnable implements Runnable {

	SplashFallbackRunnable(SplashActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		AppPreferences pref = AppPreferences
				.getInstance(activity.getBaseContext());
		String code = pref.getAuthCode();
		if (pref.isOnlineAuthExpired() && TextUtils.isEmpty(code)) {
			// Variant 101 without the isLitcity flag goes to auth; any other variant, or 101 with
			// the flag, gets the purchase page.
			if (AppVariant.isVariant101() && !pref.isLitcity()) {
				activity.startAuthActivity();
			} else {
				activity.showPurchasePage();
			}
		} else if (pref.isAuthCodeState() || !TextUtils.isEmpty(code)) {
			// The code is empty here only when the auth-code state is true, and that case still
			// goes to auth.
			if (TextUtils.isEmpty(code)) {
				activity.startAuthActivity();
			} else {
				Intent intent = new Intent();
				intent.setClass(activity.getBaseContext(),
						NewMainActivity.class);
				activity.startActivity(intent);
				activity.finish();
			}
		} else if (AppVariant.isVariant101() && !pref.isLitcity()) {
			activity.startAuthActivity();
		} else {
			activity.showPurchasePage();
		}
	}

	final SplashActivity activity;
}
