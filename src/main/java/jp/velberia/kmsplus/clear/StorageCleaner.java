/*
 * Frees app caches by calling PackageManager's freeStorageAndNotify through reflection. It asks
 * for a size close to the whole data partition, then blocks until RemoveObserver signals or three
 * seconds pass. Any failure in the lookup or the call is caught and printed, so the caller simply
 * returns.
 */
package jp.velberia.kmsplus.clear;

import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.lang.reflect.Method;

public class StorageCleaner {
	
	private static long getDataPartitionSize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		// Both values are long, so the product does not overflow; e.g. 4096 * 1000000 = 4096000000
		// bytes.
		return blockSize * totalBlocks;
	}
	
	
	private synchronized void waitForCallback(){
		try {
			// Waits at most 3000 ms on this object's monitor; signalCallback wakes it sooner.
			this.wait(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Synchronized because notifyAll requires holding the same monitor that waitForCallback waits
	 * on.
	 */
	final synchronized void signalCallback(){
		 this.notifyAll();	
	}
	
	public void freeStorage(Context context) {
		PackageManager pm = context.getPackageManager();
		try {
			Class[] types = new Class[] { long.class, IPackageDataObserver.class};
			Method method = pm.getClass().getMethod("freeStorageAndNotify",types);
			Object[] args = new Object[2];
			long size = StorageCleaner.getDataPartitionSize();
			// asks the system to free nearly the whole data partition, which clears app caches
			args[0] =  --size;
			args[1] = new RemoveObserver(this);
			method.invoke(pm, args);
			waitForCallback();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
