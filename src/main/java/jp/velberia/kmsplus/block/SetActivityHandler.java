/*
 * On message what 1, casts obj to PhoneBlockSetActivity and refreshes its lists; other what values
 * are ignored.
 */
package jp.velberia.kmsplus.block;

import android.os.Handler;
import android.os.Message;

class SetActivityHandler extends Handler {
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
			case 1:
				((PhoneBlockSetActivity)message.obj).refreshLists();
				break;
		}
		super.handleMessage(message);
	}
}
