/*
 * Binder callback for the storage-freeing request: it logs the path and result, then wakes the
 * StorageCleaner thread waiting in waitForCallback.
 */
package jp.velberia.kmsplus.clear;

import android.content.pm.IPackageDataObserver;
import android.util.Log;

class  RemoveObserver extends IPackageDataObserver.Stub {
	final StorageCleaner cleaner;
	RemoveObserver(StorageCleaner cleaner){
		this.cleaner= cleaner;
	}
	  @Override
	  public void onRemoveCompleted(String path, boolean clear) {
		  Log.d("clear app cache", path+" succeed:"+ (clear?"succceed":"failed"));
		  cleaner.signalCallback();
	  }
	}
