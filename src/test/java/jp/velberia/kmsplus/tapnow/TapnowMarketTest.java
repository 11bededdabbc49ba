/*
 * Robolectric tests for the market purchase check in edition 215. They cover the splash screen
 * offering the market, an unpaid check that shows the buy dialog and then fails the purchase, and
 * leaving the screen while the check still runs. setUp resets TapnowPreferences and answers this
 * app's bind to MarketStandInService with that service's binder, which reports the user as unpaid.
 * tearDown puts AppVariant.variant back to 300.
 */
package jp.velberia.kmsplus.tapnow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.ikingsoftjp.mguardprooem9.R;
import com.ixvatra.security.main.SplashActivity;

import jp.bravotra.tapnowmarket.services.MarketStandInService;
import jp.velberia.kmsplus.AppVariant;
import jp.velberia.kmsplus.Singletons;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TapnowMarketTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // TapnowPreferences is a process-wide singleton, so it is cleared before each test's new
        // application.
        Singletons.reset(TapnowPreferences.class);
        app = RuntimeEnvironment.getApplication();
        // the market app's service (stand-in, unpaid) answers this app's bind
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MarketStandInService.class),
                Robolectric.setupService(MarketStandInService.class).onBind(new Intent()));
        AppVariant.variant = 215;
    }

    @After
    public void tearDown() {
        AppVariant.variant = 300;
    }

    private static void settle(long ms) throws InterruptedException {
        // Unlike the bounded waits elsewhere, this runs for a fixed time, idling the main looper
        // every 20 ms so delayed posts due within that time are run.
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void startWithoutPlanOffersTheMarketThenTheVerifyScreen() throws Exception {
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        // Gives the splash screen 600 ms of looper time, after which the market dialog is expected
        // to be showing.
        settle(600);
        Dialog enter = ShadowDialog.getLatestDialog();
        assertTrue(enter.isShowing());
        // Confirming the dialog opens TapnowVerifyActivity and finishes the splash screen.
        enter.findViewById(R.id.dialog_enter_market_btn_ok).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(TapnowVerifyActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void unpaidCheckShowsTheBuyDialogAndTheBuyFails() throws Exception {
        TapnowVerifyActivity a = Robolectric.buildActivity(TapnowVerifyActivity.class).setup().get();
        ShadowLooper.idleMainLooper(); // service connected
        // Window focus starts the check on a separate thread kept in verifyThread. The test joins
        // it for up to 5 seconds and then idles the looper to run the result it posts.
        a.onWindowFocusChanged(true);
        a.verifyThread.join(5000);
        ShadowLooper.idleMainLooper();
        assertTrue(a.buyDialog.isShowing());
        // hasVerify is read with a default of true, so false shows the check wrote it.
        assertFalse(TapnowPreferences.getInstance(a).getBoolean("hasVerify", true));

        // The buy attempt fails. The loop waits up to 300 rounds of 20 ms for the activity to
        // finish, and the failure toast must be the last one shown.
        a.buyDialog.findViewById(R.id.dialog_oem4_buy_btn_ok).performClick();
        for (int i = 0; i < 300 && !a.isFinishing(); i++) {
            settle(20);
        }
        assertTrue(a.isFinishing());
        assertEquals(a.getString(R.string.oem4_tapnow_pay_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingDuringTheCheckShowsNoBuyDialogButStillClearsVerify() throws Exception {
        ActivityController<TapnowVerifyActivity> c = Robolectric.buildActivity(TapnowVerifyActivity.class).setup();
        ShadowLooper.idleMainLooper(); // service connected
        // Focus starts the check, and the activity is torn down before the check ends.
        TapnowVerifyActivity a = c.windowFocusChanged(true).get();
        Thread check = a.verifyThread;
        c.pause().stop().destroy();
        check.join(5000);
        ShadowLooper.idleMainLooper();
        // After a teardown no dialog may appear, yet hasVerify is still written as false.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(TapnowPreferences.getInstance(app).getBoolean("hasVerify", true));
    }
}
