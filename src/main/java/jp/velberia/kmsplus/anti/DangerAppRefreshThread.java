/*
 * Runs the activity's danger-app loading on a separate thread; a Thread object can be started only
 * once.
 */
package jp.velberia.kmsplus.anti;

class DangerAppRefreshThread extends Thread {

	final DangerAppActivity activity;

	DangerAppRefreshThread(DangerAppActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadDangerApps();
	}

}
