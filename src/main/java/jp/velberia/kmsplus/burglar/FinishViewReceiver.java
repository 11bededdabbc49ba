/*
 * Closes the lock screen dialog when a "finishView" broadcast arrives.
 */
package jp.velberia.kmsplus.burglar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 结束对话框接收器
 */
class FinishViewReceiver extends BroadcastReceiver {
	final LockScreenDialog lockScreen;

	/**
	 * 结束对话框接收器
	 * @param lockScreenDialog
	 */
	FinishViewReceiver(LockScreenDialog lockScreenDialog) {
		super();
		lockScreen = lockScreenDialog;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Only the exact action string registered by LockScreenDialog closes the dialog.
		if (action.equals("finishView")) {
			// The dialog field may be null, so it is checked before dismiss.
			if (lockScreen.dialog != null) {
				lockScreen.dialog.dismiss();
			}
		}
	}
}
