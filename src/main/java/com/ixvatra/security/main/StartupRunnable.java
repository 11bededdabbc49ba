/*
 * Background routing for variants outside the special ranges. It waits about 2.2 seconds; then,
 * for the standard variant, it sends the shortcut removals, tries the stored license on a first
 * run, and picks the auth or main screen from stored auth state. Non-standard variants go straight
 * to the main screen, and the splash finishes after the chosen screen starts.
 */
package com.ixvatra.security.main;

import android.content.Intent;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

import jp.velberia.kmsplus.AppPreferences;
import jp.velberia.kmsplus.AppVariant;
import jp.velberia.kmsplus.AuthUtils;
import jp.velberia.kmsplus.NewMainActivity;
import jp.velberia.kmsplus.OnlineAuthActivity;

class StartupRunnable implements Runnable {

	public StartupRunnable(SplashActivity splashActivity) {
		super();
		activity = splashActivity;
	}

	@Override
	public void run() {
		try {
			// This thread is separate from the UI, so the sleep keeps the splash visible without
			// blocking it; an interrupt only cuts the wait short.
			Thread.sleep(2200);
		} catch (InterruptedException e) {
		}
		final Intent intent = new Intent();
		if (AppVariant.isStandard()) {
			activity.createShortcutIfNeeded();
			AppPreferences pref = AppPreferences
					.getInstance(activity.getBaseContext());
			if (pref.isAppFirstRun()) {
				String license = activity.getStoredLicense();
				if (!TextUtils.isEmpty(license)) {
					int result = AuthUtils.onlineAuth(
							activity.getBaseContext(), license);
					// Result codes 2 through 8 send the user to auth at once without saving
					// anything; any other code is saved, as success only when it equals 1.
					List<Integer> authErrors = Arrays.asList(2, 3, 4, 5, 6, 7,
							8);
					if (authErrors.contains(result)) {
						intent.setClass(activity.getBaseContext(),
								OnlineAuthActivity.class);
						activity.startActivity(intent);
						activity.finish();
						return;
					}
					boolean success = (result == 1);
					AuthUtils.saveAuthResult(activity.getBaseContext(),
							license, success);
				}
			}
			// Example: a first run with no stored license, no code, auth-code state false and a
			// trial still active skips both auth branches and opens the main screen.
			String code = pref.getAuthCode();
			// A code whose online auth expired goes to auth. So does no code state with no code
			// and no trial. Everything else opens the main screen.
			if (pref.isOnlineAuthExpired() && !TextUtils.isEmpty(code)) {
				intent.setClass(activity.getBaseContext(),
						OnlineAuthActivity.class);
			} else if (!pref.isAuthCodeState() && TextUtils.isEmpty(code)
					&& !pref.isInTrial()) {
				intent.setClass(activity.getBaseContext(),
						OnlineAuthActivity.class);
			} else {
				intent.setClass(activity.getBaseContext(),
						NewMainActivity.class);
			}
		} else {
			intent.setClass(activity.getBaseContext(), NewMainActivity.class);
		}
		// Both calls happen on this background thread rather than the main thread.
		activity.startActivity(intent);
		activity.finish();
	}

	final SplashActivity activity;
}
