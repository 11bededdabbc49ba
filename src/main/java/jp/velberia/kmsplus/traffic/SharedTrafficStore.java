package jp.velberia.kmsplus.traffic;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

import jp.velberia.kmsplus.anti.DebugLog;

/**
 * A process-wide holder of one TrafficDatabaseHelper, handed to one holder at a time.
 */
public class SharedTrafficStore {
	private static SharedTrafficStore instance;

	private SharedTrafficStore(Context context) {
		store = new TrafficDatabaseHelper(context);
		refCount = new AtomicInteger();
	}
	
	public static synchronized SharedTrafficStore getInstance(Context context) {
		if (instance == null) {
			instance = new SharedTrafficStore(context);
		}
		
		return instance;
	}
	
	private TrafficDatabaseHelper store;
	AtomicInteger refCount;
	
	/**
	 * The count includes waiters. Any caller beyond the first blocks until a release notifies it.
	 * After an interruption the helper is still returned.
	 */
	public synchronized TrafficDatabaseHelper acquire() {
		// another holder is active: wait until it releases the helper
		if (this.refCount.incrementAndGet() > 1) {
			try {
				this.wait();
			} catch (InterruptedException e) {
				DebugLog.log(e.toString());
			}
		}
		
		return this.store;
	}
	
	public synchronized void release() {
		// the last holder closes the helper and drops the shared instance
		if (this.refCount.decrementAndGet() == 0) {
			this.store.close();
			instance = null;
		} else {
			// Wakes one waiting acquirer.
			this.notify();
		}
	}
}
