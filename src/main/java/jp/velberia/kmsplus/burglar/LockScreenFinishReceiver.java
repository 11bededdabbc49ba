/*
 * Finishes the BurglarLockScreenActivity it holds when it receives a broadcast whose action is
 * exactly "finishView"; any other action is ignored.
 */
package jp.velberia.kmsplus.burglar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LockScreenFinishReceiver extends BroadcastReceiver {
	final BurglarLockScreenActivity activity;
	
	LockScreenFinishReceiver(BurglarLockScreenActivity view) {
		this.activity = view;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("finishView")) {
			activity.finish();
		}
	}

}
