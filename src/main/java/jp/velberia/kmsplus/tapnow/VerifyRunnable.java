/*
 * Body of the verify thread: it runs the activity's plan check off the UI thread.
 */
package jp.velberia.kmsplus.tapnow;

class VerifyRunnable implements Runnable {
	final TapnowVerifyActivity activity;
	
	VerifyRunnable(TapnowVerifyActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.runVerification();
	}
}
