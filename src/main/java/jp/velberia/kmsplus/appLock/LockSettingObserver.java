/*
 * Reloads the locked package list from AppLockDatabase into the owning AppLockManager whenever the
 * watched content changes. The handler given to the constructor sets the thread on which onChange
 * runs.
 */
package jp.velberia.kmsplus.appLock;

import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;

class LockSettingObserver extends ContentObserver {

	final AppLockManager owner;

	public LockSettingObserver(AppLockManager owner, Handler handler) {
		super(handler);
		this.owner = owner;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);

		AppLockDatabase db = new AppLockDatabase(owner.context);
    	owner.lockedPackages = db.queryLockedPackages();
        if (owner.debug)
        	Log.i("tqtest", owner.lockedPackages.toString());

        if (owner.debug)
        	Log.i("tqtest", "onChange");
	}
}
