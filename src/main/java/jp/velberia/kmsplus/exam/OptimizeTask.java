/*
 * Walks the exam items on a background thread and, for each in state 2 or 3, shows a spinner, runs
 * that item's onItemClick action, then rebinds its click, with the UI work done through progress
 * updates. Every item reached first has cancelScan called. stopOptimize stops the loop before the
 * next item; when the loop returns, the activity refreshes its buttons and overall state.
 */
package jp.velberia.kmsplus.exam;

import android.os.AsyncTask;

class OptimizeTask extends AsyncTask<Void, Object, Void> {
    final PhoneExamMainActivity activity;
    private boolean cancelled = false;

    OptimizeTask(PhoneExamMainActivity activity) {
        this.activity = activity;
    }

    protected Void runOptimize(Void... params) {
        for (int i = 0; i < activity.items.size(); i++) {
            ExamItem item = activity.items.get(i);
            if (cancelled) {
                return null;
            }
            // cancelScan runs for every item reached, including items that are then skipped.
            item.cancelScan();
            // Only items left in state 2 or 3 are acted on; any other item gets no progress
            // update.
            if (item.getState() == 2
                    || item.getState() == 3) {
                publishProgress("start", item);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                item.onItemClick();
                publishProgress("end", item);
            }
        }
        return null;
    }

    public void stopOptimize() {
        // Unlike stopChecks, no item is cancelled here; an item already running its action
        // finishes it.
        cancelled = true;
    }

    protected void onOptimizeFinished(Void result) {
        super.onPostExecute(result);
        activity.updateButtonState();
        activity.updateOverallState();
    }

    @Override
    protected Void doInBackground(Void... params) {
        return runOptimize(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onOptimizeFinished(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.showScanningButton();
    }

    @Override
    protected void onProgressUpdate(Object... progress) {
        super.onProgressUpdate(progress);
        String tag = (String) progress[0];
        ExamItem item = (ExamItem) progress[1];
        if (tag.equals("start")) {
            item.showSpinner();
        } else if (tag.equals("end")) {
            item.bindClick();
        }
    }
}
