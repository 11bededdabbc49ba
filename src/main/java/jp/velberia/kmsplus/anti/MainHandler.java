/*
 * Runs scan events on the main thread by dispatching message codes to AntiScanMainActivity. The
 * activity is held weakly, so a message that arrives after the activity is gone is dropped.
 */
package jp.velberia.kmsplus.anti;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class MainHandler extends Handler {
    /**
     * Weak so that pending messages do not keep a finished activity alive.
     */
    WeakReference activityRef;

    public MainHandler(AntiScanMainActivity activity) {
        super();
        activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        AntiScanMainActivity activity = (AntiScanMainActivity) activityRef.get();
        if (activity == null) {
            return;
        }
        // 1 carries a scanned-app map, 2 and 4 refresh the result, 3 carries scan progress and 6
        // shows the scan dialog. Other codes are ignored.
        switch (msg.what) {
        case 1:
            activity.handleAppMessage(msg);
            break;
        case 2:
            activity.refreshScanResult();

            break;
        case 3:
            activity.handleProgressMessage(msg);
            break;
        case 4:
            activity.refreshScanResult();
            break;
        case 6:
            activity.showScanDialog();
            break;
        default:
            break;
        }
    }
}
