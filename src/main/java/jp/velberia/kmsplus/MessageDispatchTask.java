/*
 * Timer task that has the service show a phishing notice for the package name and type captured at
 * creation; it runs on the Timer's own thread.
 */
package jp.velberia.kmsplus;

import java.util.TimerTask;

class MessageDispatchTask extends TimerTask {

	final ScheduledMessageCallback outer;
	private final String packageName;
	private final int type;

	MessageDispatchTask(ScheduledMessageCallback outer, String packageName,
			int type) {
		super();
		this.outer = outer;
		this.packageName = packageName;
		this.type = type;
	}

	@Override
	public void run() {
		outer.service.showPhishingNotice(packageName, type);
	}
}
