/*
 * Runs a scheduled scan when the schedule_scan broadcast arrives. With a network it starts an
 * AppScanner that has no handler and reports to a ScheduleScanCallback; without one it starts a
 * ScheduleScanThread. notifyScanResult posts the outcome as an auto-cancelling notification that
 * opens AntiScanMainActivity.
 */
package jp.velberia.kmsplus.anti;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ikingsoftjp.mguardprooem9.R;

import jp.velberia.kmsplus.NotificationHelper;

public class ScheduleScanReceiver extends BroadcastReceiver {

    private void startScheduledScan(Context context) {
        Thread thr = new ScheduleScanThread(this, context);
        thr.start();
    }

    /**
     * A count of 0 gives the safe text; any other count appends it to the danger text, e.g. 3
     * gives "<danger text> 3".
     */
    public static void notifyScanResult(Context context, int dangerCount) {

        String contentText;
        if (dangerCount == 0) {
            contentText = context.getString(R.string.schedule_scan_safe);
        } else {
            contentText = context.getString(R.string.schedule_scan_danger)
                    + " " + dangerCount;
        }

        // schedule scan
        NotificationHelper.showNotification(context,
                context.getString(R.string.schedule_scan), contentText,
                new Intent(context, AntiScanMainActivity.class),
                Notification.FLAG_AUTO_CANCEL, 10);

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("jp.velberia.kmsplus.schedule_scan")) {
            Log.d("ScheduleScanReceiver", "start schedule scan");
            if (AntiScanUtils.isNetworkAvailable(context)) {
                // The null handler means progress is reported only through the listener set below.
                AppScanner scanner = new AppScanner(context,null);

                ScheduleScanCallback callback = new ScheduleScanCallback(this);
                scanner.setListener(callback);
                scanner.startScan();
            } else {
                // The thread gets the application context, which stays valid after onReceive
                // returns.
                startScheduledScan(context.getApplicationContext());
            }
        }
    }

}
