/*
 * Starts the clear task on click, and only once: a task is created only while loadTask is null, so
 * repeated taps during a run are ignored.
 */
package jp.velberia.kmsplus.clear;

import android.view.View;

class StartClearListener implements View.OnClickListener {
    final PhoneClearMainActivity activity;

    StartClearListener(PhoneClearMainActivity mainActivity) {
        activity = mainActivity;
    }
    
    @Override
    public void onClick(View v) {
        if (activity.loadTask == null) {
            activity.loadTask = new PhoneClearTask(activity,activity.getBaseContext(),PhoneClearMainActivity.updateHandler);
            activity.loadTask.execute(new Void[0]);
        }
    }
}
