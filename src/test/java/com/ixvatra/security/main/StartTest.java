/*
 * Robolectric tests of the screen SplashActivity opens at launch. With fresh preferences it opens
 * the main screen; once the trial period has run out, or a refused code is stored, it opens the
 * licence screen. A further test checks which component the launcher's shortcut-removal broadcasts
 * name.
 */
package com.ixvatra.security.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import jp.velberia.kmsplus.AppPreferences;
import jp.velberia.kmsplus.AuthUtils;
import jp.velberia.kmsplus.NewMainActivity;
import jp.velberia.kmsplus.OnlineAuthActivity;
import jp.velberia.kmsplus.Singletons;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Application app;

    @Before
    public void freshInstall() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Singletons.reset(AppPreferences.class);
    }

    /** Waits for StartupRunnable's worker thread and returns the screen it opened. */
    private String startSplash() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Polls up to 100 times at 100 ms, about 10 seconds, idling the main looper each time;
        // returns null if no activity was started.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next.getComponent().getClassName();
            }
        }
        return null;
    }

    @Test
    public void freshInstallInTrialOpensMainScreen() throws Exception {
        assertEquals(NewMainActivity.class.getName(), startSplash());
    }

    @Test
    public void trialOverWithoutCodeOpensLicenceScreen() throws Exception {
        // 20 days in milliseconds is 20*24*3600*1000 = 1,728,000,000. The L makes the product
        // long, which any span past about 24.8 days needs to stay clear of int overflow.
        AppPreferences.getInstance(app).setTryFirstDay(System.currentTimeMillis() - 20L * 24 * 3600 * 1000);
        assertEquals(OnlineAuthActivity.class.getName(), startSplash());
    }

    @Test
    public void refusedCodeInTrialStillOpensLicenceScreen() throws Exception {
        // A code saved with a false result counts as no licence, even while the trial time has not
        // run out.
        AuthUtils.saveAuthResult(app, "REFUSED-CODE", false);
        assertEquals(OnlineAuthActivity.class.getName(), startSplash());
    }

    @Test
    public void shortcutRemovalNamesTheSplashScreen() throws Exception {
        startSplash();
        Set<String> named = new HashSet<>();
        for (Intent b : shadowOf(app).getBroadcastIntents()) {
            Intent shortcut = b.getParcelableExtra("android.intent.extra.shortcut.INTENT");
            if ("com.android.launcher.action.UNINSTALL_SHORTCUT".equals(b.getAction())
                    && shortcut != null && shortcut.getComponent() != null) {
                named.add(shortcut.getComponent().getClassName());
            }
        }
        // Comparing to a singleton set fails when no removal broadcast names a component, and also
        // when any broadcast names a class other than SplashActivity. Duplicates collapse in the
        // set.
        assertEquals(Collections.singleton(SplashActivity.class.getName()), named);
    }
}
