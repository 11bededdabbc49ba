/*
 * Runs a full clear in the background. onPreExecute puts the screen into its clearing state,
 * doInBackground runs the three ClearTaskRunner stages in order, and onPostExecute shows the
 * finished state on the UI thread. cancel only sets the runner's flag, which takes effect where a
 * callback's shouldContinue result is checked.
 */
package jp.velberia.kmsplus.clear;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

class PhoneClearTask  extends AsyncTask {
    final PhoneClearMainActivity activity;
    private ClearTaskRunner cleaner;
    
    public PhoneClearTask(PhoneClearMainActivity mainActivity, Context context, Handler handler) {
        activity = mainActivity;
        cleaner = new ClearTaskRunner(activity,handler);
    }
    
    protected Void clearInBackground(Void[] params) {
        cleaner.runClear();
        return null;
    }
    
    public void cancel() {
        if (cleaner != null)
            cleaner.cancel();
    }
    
    protected void finishClear(Void result) {
        activity.showFinishState();
        super.onPostExecute(result);
    }
    
    @Override
    protected Object doInBackground(Object[] params) {
        return clearInBackground((Void[])params);
    }
    
    @Override
    protected void onPostExecute(Object o) {
        finishClear((Void)o);
    }
    
    @Override
    protected void onPreExecute() {
        activity.showClearingState();
        super.onPreExecute();
    }
    
}
