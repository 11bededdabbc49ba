/*
 * Relays scan progress from the AntiScanManager loop to AntiScanMainActivity by posting messages
 * on the activity's handler: what 1 carries one scanned app's details and what 2 marks the end of
 * the scan. Each callback posts its message first and then runs the base class callback.
 */
package jp.velberia.kmsplus.anti;

import android.app.Activity;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

class ActivityScanManager extends AntiScanManager {

    final AntiScanMainActivity activity;

    public ActivityScanManager(AntiScanMainActivity activity,
            Activity context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onScanFinish() {
        Log.d("AntiScanLog", "Scan Finish");

        HashMap<String, Object> data = new HashMap<String, Object>();

        activity.handler.sendMessage(Message.obtain(activity.handler,
                2, data));

        super.onScanFinish();
    }

    @Override
    public void onPackageScanned(AppScanInfo result, int index, int totalSize) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("PackageName", result.packageName);
        data.put("AppName", result.appName);

        // Count is the 1-based position over the total as startScan passes them, for example
        // "3/119".
        data.put("Count",
                String.format("%d/%d", index, totalSize));
        data.put("appIcon", result.icon);

        activity.handler.sendMessage(Message.obtain(activity.handler,
                1, data)); 

        super.onPackageScanned(result, index, totalSize);
        
        // Adds a 50 ms pause per package on the scanning thread, so 200 packages add at least 10
        // seconds; an interrupt is swallowed and the scan goes on.
        try {
            Thread.sleep(50);
        } catch (InterruptedException ex) {
        }
    }
}
