/*
 * Application subclass that stores itself in a static field when the framework constructs it. At
 * startup it sets the app variant from an integer string resource, installs a crash handler for
 * uncaught exceptions, and creates the scan record store on a background thread.
 */
package com.drarivik.duba.ibattery.dependence;

import android.app.Application;

import com.ikingsoftjp.mguardprooem9.R;

import jp.velberia.kmsplus.AppVariant;
import jp.velberia.kmsplus.anti.ScanRecordStore;
import jp.velberia.kmsplus.debug.CrashHandler;

public class AppContext extends Application {
    /**
     * The constructor sets this, so static code can reach the running application; getInstance
     * constructs one only if none exists yet.
     */
    private static AppContext appContext = null;

    public AppContext() {
        appContext = this;
    }

    public static AppContext getInstance() {
        if (null == appContext)
            appContext = new AppContext();
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The version resource must parse as an integer, or parseInt throws before the crash
        // handler is installed.
        AppVariant.setVariant(Integer.parseInt(getResources().getString(R.string.version)));
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread so the first getInstance call does not hold up
                // onCreate.
                ScanRecordStore.getInstance(getApplicationContext());
            }
        }).start();
    }
}
