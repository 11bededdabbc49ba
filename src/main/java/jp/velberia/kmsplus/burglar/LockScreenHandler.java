package jp.velberia.kmsplus.burglar;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 1 hides the tip of the lock screen activity it carries.
 */
class LockScreenHandler extends Handler {
	LockScreenHandler() {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			((BurglarLockScreenActivity) msg.obj).showTip("");
		}
	}
}
