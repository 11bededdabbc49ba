/*
 * Posted message 1 clears the lock screen dialog's tip.
 */
package jp.velberia.kmsplus.burglar;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 hides the lock screen dialog's tip.
 */
class TipHideHandler extends Handler {
	final LockScreenDialog lockScreen;

	TipHideHandler(LockScreenDialog lockScreen) {
		this.lockScreen = lockScreen;
	}

	@Override
	public void handleMessage(Message msg) {
		// Other message codes are ignored.
		if (msg.what == 1) {
			lockScreen.showTip("");
		}
	}
}
