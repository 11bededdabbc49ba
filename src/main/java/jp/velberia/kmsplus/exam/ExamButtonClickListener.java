/*
 * Dispatches taps on the exam screen's buttons by the string tag each button carries. "stop" halts
 * and forgets any running scan or optimize task, "optimize" starts an OptimizeTask if none is
 * running, and "health" closes the activity. Both task references live on the activity, so
 * clearing them here lets a later tap start a new task.
 */
package jp.velberia.kmsplus.exam;

import android.util.Log;
import android.view.View;

class ExamButtonClickListener implements View.OnClickListener {
    final PhoneExamMainActivity activity;

    ExamButtonClickListener(PhoneExamMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View button) {
        // Precondition: every button routed here carries a String tag. Tags other than the three
        // handled are ignored.
        String code = (String) button.getTag();
        if (code.equals("stop")) {
            Log.d("phone_exam", "stop");
            if (activity.scanTask != null) {
                activity.scanTask.stopChecks();
                activity.scanTask = null;
            }
            if (activity.optimizeTask != null) {
                activity.optimizeTask.stopOptimize();
                activity.optimizeTask = null;
            }
        } else if (code.equals("optimize")) {
            Log.d("phone_exam", "optimize");
            // Only one optimize task runs at a time, so a second tap while one is running does
            // nothing.
            if (activity.optimizeTask == null) {
                activity.optimizeTask = new OptimizeTask(activity);
                activity.optimizeTask.execute();
            }
        } else if (code.equals("health")) {
            activity.finish();
        }
    }
}
