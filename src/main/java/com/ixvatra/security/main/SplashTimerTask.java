/*
 * Timer task that calls onInstallChecked on the Timer's thread after the 200 ms delay set in
 * initTapnowInstall.
 */
package com.ixvatra.security.main;

import java.util.TimerTask;

class SplashTimerTask extends TimerTask {

	SplashTimerTask(SplashActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.onInstallChecked();
	}

	final SplashActivity activity;
}
