/*
 * Finishes the splash activity when run; showPurchasePage posts it with a one-second delay.
 */
package com.ixvatra.security.main;

class SplashFinishRunnable implements Runnable {

	SplashFinishRunnable(SplashActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}

	final SplashActivity activity;
}
