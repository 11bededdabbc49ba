/*
 * Starts a new BlockListRefreshThread on every change notification, so the reloads run off the
 * handler's thread. That thread takes its context from this observer.
 */
package jp.velberia.kmsplus.block;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;

public class PhoneBlockDbObserver extends ContentObserver {
	Context context;

	public PhoneBlockDbObserver(Context context, Handler handler) {
		super(handler);
		this.context = context;
	}

	@Override
	public void onChange(boolean selfChange) {
		Log.d("PhoneBlockDBObserver", "update black and white list");
		new BlockListRefreshThread(this).start();
		super.onChange(selfChange);
	}
}
