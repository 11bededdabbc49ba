/*
 * Click listener for the one-key button. Each click builds and executes a new ClearHistoryTask
 * with the activity and its handler, since an AsyncTask instance runs only once.
 */
package jp.velberia.kmsplus.clear;

import android.view.View;

class HistoryClearStartListener implements View.OnClickListener {

    final HistoryShitClearActivity activity;

    HistoryClearStartListener(HistoryShitClearActivity historyshitcleaneractivity) {
        this.activity = historyshitcleaneractivity;
    }

    @Override
    public void onClick(View v) {
        ClearHistoryTask task = new ClearHistoryTask(activity,
                activity.handler);
        task.execute();
    }

}
