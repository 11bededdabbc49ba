/*
 * Worker thread that checks an auth code and lets a caller block until the check ends or a timeout
 * passes. run stores the result, sets done and wakes all waiters, and waitForResult skips waiting
 * if done is already set.
 */
package com.ixvatra.security.main;

import jp.velberia.kmsplus.OnlineAuthChecker;

class SerialVerifyThread extends Thread {

	public SerialVerifyThread(SplashActivity activity, String serial) {
		super();
		done = false;
		result = false;
		this.activity = activity;
		this.serial = serial;
	}

	private synchronized void notifyWaiters() {
		notifyAll();
	}

	/**
	 * Returns when the timeout passes even if the check is still running; getResult then gives
	 * false, the initial value. A timeout of 0 waits with no limit, as Object.wait defines.
	 */
	public synchronized void waitForResult(long timeout) {
		if (!done) {
			try {
				wait(timeout);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public boolean getResult() {
		return result;
	}

	@Override
	public void run() {
		OnlineAuthChecker checker = new OnlineAuthChecker(activity);
		result = checker.checkAuthCode(serial);
		done = true;
		notifyWaiters();
	}

	final SplashActivity activity;
	String serial;
	boolean done;
	boolean result;
}
