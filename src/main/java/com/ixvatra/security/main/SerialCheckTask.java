/*
 * Background task that checks a serial online and, back on the UI thread, saves the outcome and
 * opens the next screen. doInBackground delegates to checkSerial and onPostExecute to
 * onSerialResult. A result of 1 opens the main screen, any other result opens the online auth
 * screen, and the splash finishes either way.
 */
package com.ixvatra.security.main;

import android.content.Intent;
import android.os.AsyncTask;

import jp.velberia.kmsplus.AuthUtils;
import jp.velberia.kmsplus.NewMainActivity;
import jp.velberia.kmsplus.OnlineAuthActivity;

class SerialCheckTask extends AsyncTask<Void, Void, Integer> {

	private final String serial;

	public SerialCheckTask(SplashActivity splashActivity, String serial) {
		super();
		activity = splashActivity;
		this.serial = serial;
	}

	protected Integer checkSerial(Void[] params) {
		return AuthUtils.onlineAuth(activity.getBaseContext(), serial);
	}

	protected void onSerialResult(Integer result) {
		boolean success = false;
		Intent intent = new Intent();
		// Only 1 counts as success; every other code is saved as a failure.
		if (1 == result.intValue()) {
			success = true;
			intent.setClass(activity.getBaseContext(), NewMainActivity.class);
		} else {
			success = false;
			intent.setClass(activity.getBaseContext(), OnlineAuthActivity.class);
		}
		// The result is saved for this serial whether it succeeded or not, before the next screen
		// starts.
		AuthUtils.saveAuthResult(activity.getBaseContext(), serial, success);
		activity.startActivity(intent);
		activity.finish();
	}

	@Override
	protected Integer doInBackground(Void[] as) {
		return checkSerial(as);
	}

	@Override
	protected void onPostExecute(Integer result) {
		onSerialResult(result);
	}

	final SplashActivity activity;
}
