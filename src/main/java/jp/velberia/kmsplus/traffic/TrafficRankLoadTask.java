/*
 * AsyncTask that loads traffic history for the rank list. onPreExecute shows the loading view.
 * doInBackground fetches the history map and publishes it once. onProgressUpdate, on the UI
 * thread, hides the loading view and passes the map to populateList. onPostExecute clears the
 * activity's loadTask reference.
 */
package jp.velberia.kmsplus.traffic;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.HashMap;

class TrafficRankLoadTask extends AsyncTask<Void, Object, Void> {
    final TrafficRankListActivity activity;
    /**
     * Set by cancel() and read only in onProgressUpdate; it stops the list update but not the
     * background load.
     */
    private boolean cancelled = false;

    /**
     * Makes hideLoading run for the first published result only.
     */
    private boolean firstUpdate = true;
    private Context context;

    public TrafficRankLoadTask(TrafficRankListActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    protected Void loadTraffic(Void... params) {
        long t1 = System.currentTimeMillis();
        HashMap maps = TrafficDefenseManager.getInstance(context).getTrafficHistory();
        publishProgress(maps);

        long t2 = System.currentTimeMillis();
        Log.d("timecost", "load " + String.valueOf(t2 - t1));
        return null;
    }

    public void cancel() {
        this.cancelled = true;
    }

    protected void onLoadFinished(Void result) {
        super.onPostExecute(result);
        activity.loadTask = null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.showLoading();
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
        // After cancel(), the published map is dropped, but the task still reaches onPostExecute
        // and clears loadTask.
        if (!cancelled) {
            if (firstUpdate) {
                activity.hideLoading();
                firstUpdate = false;
            }
            long t1 = System.currentTimeMillis();
            HashMap maps = (HashMap) values[0];
            activity.populateList(maps);
            long t2 = System.currentTimeMillis();
            Log.d("timecost", "show " + String.valueOf(t2 - t1));
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        return loadTraffic(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onLoadFinished(result);
    }

}
