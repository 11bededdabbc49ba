/*
 * Wraps AppLockManager.refresh as a Runnable so it can be posted or scheduled.
 */
package jp.velberia.kmsplus.appLock;

class LockRefreshRunnable implements Runnable {

	final AppLockManager owner;

	LockRefreshRunnable(AppLockManager owner) {
		this.owner = owner;
	}

    @Override
    public void run() {
    	owner.refresh();
    }

}
