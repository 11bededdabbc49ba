/*
 * Runs the process scan off the UI thread. onPreExecute tells the activity the scan is starting,
 * doInBackground runs the scanner through MemoryScanCallback, and onPostExecute reports completion
 * back on the UI thread. The raw AsyncTask overrides only forward to the typed helper methods.
 */
package jp.velberia.kmsplus.clear;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

class MemoryScanTask extends AsyncTask {
    final MemoryClearActivity activity;
    private MemoryScanCallback scanner;
    private Context context;

    public MemoryScanTask(MemoryClearActivity memoryActivity, Context taskContext, Handler handler) {
        activity = memoryActivity;
        context = taskContext;
        scanner = new MemoryScanCallback(activity,handler,this);
    }

    protected Void scanInBackground(Void[] params) {
        scanner.scanRunningProcesses(context);
        return null;
    }

    protected void finishScan(Void result) {
        activity.onScanFinished();
        super.onPostExecute(result);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return scanInBackground((Void[])params);
    }

    @Override
    protected void onPostExecute(Object o) {
        finishScan((Void)o);
    }

    @Override
    protected void onPreExecute() {
        activity.onScanStart();
        super.onPreExecute();
    }
    
}
