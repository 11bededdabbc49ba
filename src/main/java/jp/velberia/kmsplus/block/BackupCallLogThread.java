/*
 * Runs the call manager's backupCallLog on a thread of its own, away from the caller's thread.
 */
package jp.velberia.kmsplus.block;

class BackupCallLogThread extends Thread {
	final PhoneBlockCallManager manager;

	BackupCallLogThread(PhoneBlockCallManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.backupCallLog();
		super.run();
	}
}
