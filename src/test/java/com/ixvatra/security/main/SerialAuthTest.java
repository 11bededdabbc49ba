/*
 * Robolectric tests that a serial submitted from the splash screen is refused by
 * LicenseServerStandIn, which setUp starts, and that the app then holds no valid licence. Both the
 * task form and the thread form of serial login are driven. AppPreferences is rebuilt for each
 * test, so each test starts from fresh preferences.
 */
package com.ixvatra.security.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import jp.kms.auth.LicenseServerStandIn;
import jp.velberia.kmsplus.AppPreferences;
import jp.velberia.kmsplus.OnlineAuthActivity;
import jp.velberia.kmsplus.Singletons;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SerialAuthTest {

    private SplashActivity splash;

    @Before
    public void setUp() throws Exception {
        Singletons.reset(AppPreferences.class);
        LicenseServerStandIn.start();
        splash = Robolectric.buildActivity(SplashActivity.class).get();
    }

    @Test
    public void serialLoginIsRefusedAndOpensLicenceScreen() throws Exception {
        new SerialLoginTask(splash, "ABCD-1234").execute();
        Intent next = null;
        // Each pass sleeps and then drains the main looper, so work posted back from the login
        // task runs. The loop stops at the first started activity, or after 300 tries of 50 ms,
        // which is about 15 seconds.
        for (int i = 0; i < 300 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(OnlineAuthActivity.class.getName(), next.getComponent().getClassName());
        // The refused code is still stored, but its auth state stays false.
        assertFalse(AppPreferences.getInstance(splash).isAuthCodeState());
        assertEquals("ABCD-1234", AppPreferences.getInstance(splash).getAuthCode());
    }

    @Test
    public void storedSerialAndCompanyCheckAreRefused() {
        SerialLoginThread login = new SerialLoginThread(splash, splash.getApplicationContext(), "ABCD-1234");
        login.start();
        login.waitForResult(5000);
        // waitForResult is given 5000 as its limit, and the login thread must then report result
        // 3.
        assertEquals(3, login.getResult());

        SerialVerifyThread verify = new SerialVerifyThread(splash, "ABCD-1234");
        verify.start();
        verify.waitForResult(5000);
        // The later verify check of the same stored serial also returns false and leaves auth
        // state off.
        assertFalse(verify.getResult());
        assertFalse(AppPreferences.getInstance(splash).isAuthCodeState());
    }
}
