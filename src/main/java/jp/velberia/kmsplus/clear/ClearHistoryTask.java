/*
 * Runs HistoryShitClearActivity's clearing on a background thread between two UI-thread callbacks.
 * onClearStart runs first, then doInBackground calls clearSelectedApps with the given handler for
 * progress messages, and onClearFinished runs afterwards only when something was cleared.
 */
package jp.velberia.kmsplus.clear;

import android.os.AsyncTask;
import android.os.Handler;

class ClearHistoryTask extends AsyncTask<Void, Integer, Integer> {
    final HistoryShitClearActivity activity;
    private Handler handler;

    public ClearHistoryTask(HistoryShitClearActivity historyshitcleaneractivity,
                            Handler handler) {
        super();
        activity = historyshitcleaneractivity;
        this.handler = handler;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return activity.clearSelectedApps(handler);
    }

    @Override
    protected void onPostExecute(Integer result) {
        int num = result.intValue();
        // A result of 0 means no row was checked, so the finished state is not shown and the
        // button keeps its start listener.
        if (num != 0) {
            activity.onClearFinished();
        }
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        activity.onClearStart();
        super.onPreExecute();
    }

}
