/*
 * Runs a send-then-poll cycle for the handle screen's ticked items. start sends each command and
 * collects the items that sent into pending. run is posted on a main-looper Handler and polls each
 * pending item. finishIfDone either reposts run or, once pending is empty, hands control back
 * through clearAlarmTask and onStateChanged. stop must run before a task is replaced, so the old
 * task's posted polls are dropped.
 */
package jp.velberia.kmsplus.burglar;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * One run of the handle screen: sends each ticked item's command, then checks the replies every
 * CHECK_INTERVAL ms until each item has an answer or TIMEOUT ms have passed.
 */
class BurglarAlarmTask implements Runnable {
	/**
	 * With these two values a run polls about 40 times (120000 / 3000) before it gives up on
	 * silent items.
	 */
	static final long CHECK_INTERVAL = 3000L;
	static final long TIMEOUT = 120000L;

	final BurglarHandleActivity activity;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Holds the items that sent a command and still wait for a result. Entries leave it when they
	 * answer or time out.
	 */
	private final List<HandleItem> pending = new ArrayList<HandleItem>();
	private String phone;
	private String password;
	private long deadline;

	BurglarAlarmTask(BurglarHandleActivity activity) {
		this.activity = activity;
	}

	void start() {
		phone = activity.getSafePhone();
		password = activity.getPassword();
		BurglarSession session = activity.statusManager;
		for (Object o : activity.items) {
			HandleItem item = (HandleItem) o;
			if (item.isChecked()) {
				item.startSpinner();
				if (item.sendCheckSms(phone, password, session)) {
					// Only items whose send succeeded are polled. A failed send stops its spinner
					// at once.
					pending.add(item);
				} else {
					item.stopSpinner();
				}
			}
		}
		// The deadline counts from after all sends, and finishIfDone runs at once, so a run where
		// nothing was sent ends without posting a poll.
		deadline = SystemClock.uptimeMillis() + TIMEOUT;
		finishIfDone();
	}

	@Override
	public void run() {
		// The timeout is read once per pass, so every item in the same pass sees the same answer.
		boolean timedOut = SystemClock.uptimeMillis() >= deadline;
		// The loop iterates over a copy because removing from pending inside the loop would
		// otherwise break the iteration.
		for (HandleItem item : new ArrayList<HandleItem>(pending)) {
			int state = item.checkResult(phone, password, activity.statusManager);
			// State 5 keeps an item pending until the deadline, where it is marked as timed out
			// instead. Any other state ends the item's wait.
			if (state == 5 && timedOut) {
				item.markTimeout();
			} else if (state == 5) {
				continue;
			}
			item.stopSpinner();
			pending.remove(item);
		}
		finishIfDone();
	}

	private void finishIfDone() {
		if (pending.isEmpty()) {
			activity.clearAlarmTask();
			activity.onStateChanged();
		} else {
			handler.postDelayed(this, CHECK_INTERVAL);
		}
	}

	void stop() {
		// Removing the callbacks cancels the next posted poll. The spinners of items still waiting
		// are then stopped by hand.
		handler.removeCallbacks(this);
		for (HandleItem item : pending) {
			item.stopSpinner();
		}
		pending.clear();
	}
}
