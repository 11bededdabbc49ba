/*
 * Finishes the activity held by an OnlineAuthChecker; its delayed finish posts this task.
 */
package jp.velberia.kmsplus;

class FinishActivityTask implements Runnable {
	final OnlineAuthChecker host;


	FinishActivityTask(OnlineAuthChecker host) {
		this.host = host;		
	}

	@Override
	public void run() {
		host.activity.finish();
	}
}
