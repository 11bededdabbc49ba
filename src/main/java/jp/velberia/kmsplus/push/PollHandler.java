/*
 * Parses each polled message body with PushParser on the thread whose Looper this handler was
 * created on.
 */
package jp.velberia.kmsplus.push;

import android.os.Handler;
import android.os.Message;

class PollHandler extends Handler {

	PollHandler(PushPoller poller) {
		owner = poller;
	}

	final PushPoller owner;

	public void handleMessage(Message message) {
		PushParser.getInstance().parse(owner.context, String.valueOf(message.obj));
	}

}
