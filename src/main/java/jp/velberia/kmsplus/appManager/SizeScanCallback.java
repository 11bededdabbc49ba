/*
 * Relays directory scan events to the UI thread through the handler. Message 1 carries a found
 * file's detail string. Message 0 carries a non-null found APK together with its size in
 * megabytes, formatted by the page's sizeFormat.
 */
package jp.velberia.kmsplus.appManager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import jp.velberia.kmsplus.DirectoryScanner;
import jp.velberia.kmsplus.anti.ScanAppInfo;

class SizeScanCallback extends DirectoryScanner {

    public SizeScanCallback(PackageManagerPage view, Context context, Handler h) {
	    super(context);
	    owner = view;
		handler = h;
    }

    final PackageManagerPage owner;
	private Handler handler = null;


	@Override
    public void onFileFound(String detail) {
	    Message msg = new Message();
        msg.what = 1;
        msg.obj = detail;
        handler.sendMessage(msg);
    }
	
	@Override
    public void onApkFound(ScanAppInfo app) {
	    if (app != null) {
            Message msg = new Message();
            msg.what = 0;
            // 1048576 bytes make one megabyte, so a size of 3145728 becomes 3.0 before formatting.
            msg.obj = new Object[] { owner.sizeFormat.format(app.size / 1048576.0),
                    app };
            handler.sendMessage(msg);
        }
    }
}
