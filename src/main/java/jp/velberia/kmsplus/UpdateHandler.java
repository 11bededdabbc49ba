/*
 * Handler held by AppUpdater that runs installApk when message 4 arrives, which ApkDownloadTask
 * sends after a finished download; other messages are ignored.
 */
package jp.velberia.kmsplus;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {

    final AppUpdater owner;

    UpdateHandler(AppUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            // the update apk has been downloaded
            case 4:
                owner.installApk();
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }

}
