/*
 * Handler callback that delays each message by 500 ms and then has the service show a phishing
 * notice through MessageDispatchTask.
 */
package jp.velberia.kmsplus;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

class ScheduledMessageCallback implements Handler.Callback {

	final PhoneSafeService service;

	ScheduledMessageCallback(PhoneSafeService service) {
		this.service = service;
	}

	@Override
	public boolean handleMessage(Message msg) {

		// msg.obj must be a String package name, and msg.what carries the notice type.
		String packageName = (String) msg.obj;
		int type = msg.what;

		// Each message gets its own Timer thread, cancelled in finally so the thread ends after
		// its single run even if the task throws.
		final Timer timer = new Timer();
		final MessageDispatchTask task = new MessageDispatchTask(this, packageName, type);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					task.run();
				} finally {
					timer.cancel();
				}
			}
		}, 500);
		// Returning false lets the Handler's own handleMessage process the message as well.
		return false;
	}
}
