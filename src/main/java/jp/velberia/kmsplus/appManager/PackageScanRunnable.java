/*
 * Worker-thread body started by PackageManagerPage.refresh. It scans from the external storage
 * root through SizeScanCallback, then sends message 2 so that PackageManagerHandler shows the
 * completed count and total.
 */
package jp.velberia.kmsplus.appManager;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

class PackageScanRunnable implements Runnable {
	
	final PackageManagerPage parent;
	private final Handler handler;
	
	PackageScanRunnable(PackageManagerPage a, Handler h) {
		parent = a;
		handler = h;
	}

	@Override
	public void run() {
		String root = Environment.getExternalStorageDirectory().getPath();
		new SizeScanCallback(parent, parent.context, handler).scanDirectory(root,2,0);
		
		Message msg = new Message();
		msg.what = 2;
		msg.obj = null;
		handler.sendMessage(msg);
    }
}
