/*
 * Receives messages on the handler's thread and forwards them to the exam screen. what 3 updates a
 * row from an AppScanInfo, 6 rebinds the header, and 11 updates an ExamItem from a map; other
 * codes only reach the base handler. The activity is held through a weak reference so that queued
 * messages do not keep it alive, and cases 3 and 6 are skipped once it is gone.
 */
package jp.velberia.kmsplus.exam;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import jp.velberia.kmsplus.anti.AppScanInfo;

public class ExamHandler extends Handler {

    /**
     * Raw WeakReference to the Context given to the constructor; cases 3 and 6 cast it to
     * PhoneExamMainActivity, so that is what callers must pass.
     */
    WeakReference activityRef;

    public ExamHandler(Context c) {
        activityRef = new WeakReference(c);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                AppScanInfo appScanInfo = (AppScanInfo)msg.obj;
                PhoneExamMainActivity scanActivity = (PhoneExamMainActivity)activityRef.get();
                if (scanActivity != null) {
                    // arg1 and arg2 are passed through unchanged as updateItem's two numeric
                    // values.
                    scanActivity.updateItem(appScanInfo.appName, msg.arg1, msg.arg2);
                }
                break;
            case 6:
                PhoneExamMainActivity headerActivity = (PhoneExamMainActivity)activityRef.get();
                if (headerActivity != null) {
                    headerActivity.bindHeader();
                }
                break;
            case 11:
                // The map must hold an ExamItem under "item" and a String under "arg1". This case
                // does not need the activity.
                HashMap params = (HashMap)msg.obj;
                ExamItem examItem = (ExamItem)params.get("item");
                String extra = (String)params.get("arg1");
                examItem.update(new Object[] {extra});
                break;
        }
        super.handleMessage(msg);
    }
}
