/*
 * Runnable that scans external storage synchronously through ScanProgressReporter, which sends
 * per-file and per-APK messages to the handler. When the scan returns, it sends code 2 to the same
 * handler; ScanMessageHandler treats that code as completion.
 */
package jp.velberia.kmsplus.appManager;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

class ExternalScanTask implements Runnable {
    private final Handler handler;
    final PackageManagerActivity activity;

    ExternalScanTask(PackageManagerActivity activity2, Handler handler2) {
        this.activity = activity2;
        this.handler = handler2;
    }

    public void run() {
        new ScanProgressReporter(this.activity, this.activity, this.handler).scanDirectory(Environment.getExternalStorageDirectory().getPath(), 2, 0);
        Message msg = new Message();
        msg.what = 2;
        msg.obj = null;
        this.handler.sendMessage(msg);
    }
}
