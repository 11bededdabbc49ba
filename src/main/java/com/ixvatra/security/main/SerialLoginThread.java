package com.ixvatra.security.main;

import android.content.Context;

import jp.velberia.kmsplus.AuthUtils;

/**
 * Runs one online login of a stored serial that a waiter can block on with a timeout.
 */
class SerialLoginThread extends Thread {

	public SerialLoginThread(SplashActivity activity, Context context, String serial) {
		super();
		done = false;
		result = 0;
		this.activity = activity;
		this.context = context;
		this.serial = serial;
	}

	private synchronized void notifyWaiters() {
		notifyAll();
	}

	public synchronized void waitForResult(long timeout) {
		if (!done) {
			try {
				wait(timeout);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Not synchronized; after a timeout it can still be 0.
	 */
	public int getResult() {
		return result;
	}

	@Override
	public void run() {
		int code = AuthUtils.onlineAuth(context, serial);
		synchronized (this) {
			result = code;
			done = true;
		}
		notifyWaiters();
	}

	final SplashActivity activity;
	final Context context;
	String serial;
	boolean done;
	int result;
}
