/*
 * Runs each exam item's check in list order on a background thread, posting progress so the UI
 * thread shows a spinner before each check and binds the row's click after it. The first handler
 * passed to execute goes to every item's start. Any item that ends in state 2 or 3 sets the
 * activity's optimizeNeeded flag. stopChecks ends the loop at the next item and cancels all items;
 * when the loop returns, the result button and overall state are refreshed.
 */
package jp.velberia.kmsplus.exam;

import android.os.AsyncTask;
import android.os.Handler;

class HealthScanTask extends AsyncTask<Handler, Object, Void> {
    final PhoneExamMainActivity activity;
    /**
     * Checked at the top of each pass, so a stop takes effect before the next item rather than in
     * the middle of a check.
     */
    private boolean cancelled = false;

    HealthScanTask(PhoneExamMainActivity activity) {
        this.activity = activity;
    }

    /**
     * Precondition: at least one handler is passed to execute; handlers[0] is given to every item.
     */
    protected Void runChecks(Handler... handlers) {
        for (int i = 0; i < activity.items.size(); i++) {
            ExamItem item = activity.items.get(i);
            if (cancelled) {
                return null;
            }
            item.reset();
            publishProgress("start", item);
            try {
                // The 100 ms pause sits between posting "start" and running the check, so the
                // spinner update is queued before the check begins.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            item.start(handlers[0]);
            publishProgress("end", item);
            // States 2 and 3 mean the item can be optimized
            switch (item.getState()) {
                case 2:
                case 3:
                    // The flag only ever moves from false to true here; this task never clears it.
                    if (!activity.optimizeNeeded) {
                        activity.optimizeNeeded = true;
                    }
                    break;
                default:
                    break;
            }
        }
        return null;
    }

    public void stopChecks() {
        cancelled = true;
        // Cancels every item, including those already checked and those not yet reached.
        for (int i = 0; i < activity.items.size(); i++) {
            ExamItem item = activity.items.get(i);
            item.cancel();
        }
    }

    /**
     * Runs on the UI thread through onPostExecute, after every item was visited or the loop quit
     * early on a stop.
     */
    protected void onChecksFinished(Void result) {
        super.onPostExecute(result);
        activity.showResultButton();
        activity.updateOverallState();
    }

    @Override
    protected Void doInBackground(Handler... params) {
        return runChecks(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onChecksFinished(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.showStopButton();
    }

    @Override
    protected void onProgressUpdate(Object... progress) {
        super.onProgressUpdate(progress);
        String tag = (String) progress[0];
        ExamItem item = (ExamItem) progress[1];
        // "start" shows the row's spinner and "end" makes the row clickable; any other tag is
        // ignored.
        if (tag.equals("start")) {
            item.showSpinner();
        } else if (tag.equals("end")) {
            item.bindClick();
        }
    }
}
