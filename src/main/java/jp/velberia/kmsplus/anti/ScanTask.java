/*
 * Runs the activity's scanner on a background thread, then on the UI thread opens
 * DangerAppActivity if the activity reports dangerous apps. doInBackground and onPostExecute only
 * forward to doScan and onScanDone.
 */
package jp.velberia.kmsplus.anti;

import android.content.Intent;
import android.os.AsyncTask;

class ScanTask extends AsyncTask<Void, Void, Void> {

    final AntiScanMainActivity activity;

    ScanTask(AntiScanMainActivity activity) {
        this.activity = activity;
    }

    protected Void doScan(Void... params) {
        activity.scanner.startScan();
        return null;
    }

    protected void onScanDone(Void nullObject) {
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing DangerAppActivity instance forward instead of
        // stacking another one above it.
        if (activity.hasDangerousApps()) {
            Intent danger = new Intent();
            danger.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            danger.setClass(activity.getBaseContext(),
                    DangerAppActivity.class);
            activity.startActivity(danger);
        }
        super.onPostExecute(nullObject);
    }

    @Override
    protected Void doInBackground(Void... params) {
        return doScan(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onScanDone(result);
    }
}
