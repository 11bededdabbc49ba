/*
 * Runs a poll on a background thread and hands the result to the given handler, which belongs to
 * the starting thread.
 */
package jp.velberia.kmsplus.push;

import android.os.Handler;

class PollRunnable implements Runnable {

	PollRunnable(PushPoller poller, Handler hl) {
		owner = poller;
		handler = hl;
	}

	final PushPoller owner;
	private final Handler handler;

	public void run() {
		owner.pollMessages(handler);
	}

}
