/*
 * Runs the three clear stages in a fixed order: kill background processes, clean app caches, then
 * clear privacy traces. Each stage runs through its own scanner callback, and all three share one
 * handler. The callbacks read this runner's activity, activity manager and cancelled flag.
 */
package jp.velberia.kmsplus.clear;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;

public class ClearTaskRunner {
    /**
     * Set by cancel; each callback's shouldContinue returns its negation, so a cancel is seen at
     * the next progress check.
     */
    boolean cancelled = false;
    Activity activity;
    ActivityManager activityManager;
    private ProcessKillCallback processCleaner;
    private CacheCleanCallback cacheCleaner;
    private SystemCleanCallback systemCleaner;

    public ClearTaskRunner(Activity ownerActivity, Handler handler) {
        activity = ownerActivity;
        activityManager = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
        processCleaner = new ProcessKillCallback(this,handler);
        cacheCleaner = new CacheCleanCallback(this,handler);
        systemCleaner = new SystemCleanCallback(this,handler);
    }
    
    public void runClear() {
        processCleaner.scanRunningProcesses(activity.getBaseContext());
        cacheCleaner.scanInstalledApps(activity.getBaseContext());
        systemCleaner.scanPrivacyTraces(activity.getBaseContext());
    }
    
    public void cancel() {
        cancelled = true;
    }
}
