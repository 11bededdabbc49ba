package jp.velberia.kmsplus.push;

import android.content.Context;

class RegisterRunnable implements Runnable {

	RegisterRunnable(Context context) {
		mContext = context;
	}

	private final Context mContext;

	/**
	 * Runs register off the caller's thread; its result is dropped.
	 */
	public void run() {
		GcmRegistrar.register(mContext);
	}

}
