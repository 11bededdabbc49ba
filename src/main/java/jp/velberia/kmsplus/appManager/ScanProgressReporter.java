/*
 * Directory scanner that reports through messages instead of touching views. onFileFound sends the
 * path as code 1 and onApkFound sends a non-null ScanAppInfo as code 0 to the handler. A scan
 * running on another thread can therefore update the screen on that handler's thread.
 */
package jp.velberia.kmsplus.appManager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import jp.velberia.kmsplus.DirectoryScanner;
import jp.velberia.kmsplus.anti.ScanAppInfo;

class ScanProgressReporter extends DirectoryScanner {
    final PackageManagerActivity activity;
    private Handler handler = null;

    public ScanProgressReporter(PackageManagerActivity activity, Context context, Handler handler) {
        super(context);
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onFileFound(String path) {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = path;
        this.handler.sendMessage(msg);
    }

    @Override
    public void onApkFound(ScanAppInfo info) {
        // A null result sends nothing, so the receiving handler never has to check for a missing
        // ScanAppInfo.
        if (info != null) {
            Message msg = new Message();
            msg.what = 0;
            msg.obj = info;
            this.handler.sendMessage(msg);
        }

    }
}
