/*
 * Applies item updates that HandleItem posts: message 1 carries the item to redraw.
 */
package jp.velberia.kmsplus.burglar;

import android.os.Handler;
import android.os.Message;

/**
 *消息处理的Handler
 */
class HandleMessageHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			HandleItem item = (HandleItem) msg.obj;
			item.refreshView();
			break;
		}
		super.handleMessage(msg);
	}
}
