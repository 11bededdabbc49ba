/*
 * Robolectric tests for the traffic receiver and manager. They cover alarms that record mobile
 * usage and warn past the monthly limit, the shutdown pass, a new day after an app's counter
 * restarted, the end of the trial, and edition 104's day-limit warning. Byte counters come from
 * ShadowTrafficStats through mobileBytes. fire waits for the receiver's background pass by
 * watching lastTraffic in the "traffic" preferences and then the manager's running flag.
 * Singletons are reset before and after each test, and AppVariant.variant goes back to 300.
 */
package jp.velberia.kmsplus.traffic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;

import jp.velberia.kmsplus.AppPreferences;
import jp.velberia.kmsplus.AppVariant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTrafficStats;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TrafficReceiverTest {
    private Context app;
    private SharedPreferences traffic;

    @Before
    public void setUp() throws Exception {
        TrafficDefenseActivityTest.resetManager();
        app = RuntimeEnvironment.getApplication();
        traffic = app.getSharedPreferences("traffic", Context.MODE_PRIVATE);
        // A 1 MB monthly plan, so a 2048 KB day is over the limit.
        TrafficPrefs.setMonthTraffic(app, 1); // MB
    }

    @After
    public void tearDown() throws Exception {
        TrafficDefenseActivityTest.resetManager();
        AppVariant.variant = 300;
    }

    private void mobileBytes(int kb) {
        // Receive counters take kb × 1024 bytes and transmit counters stay 0, so mobile and total
        // usage both equal kb. The product is int arithmetic, exact up to 2097151 KB.
        ShadowTrafficStats.setMobileRxBytes(kb * 1024);
        ShadowTrafficStats.setMobileTxBytes(0);
        ShadowTrafficStats.setTotalRxBytes(kb * 1024);
        ShadowTrafficStats.setTotalTxBytes(0);
    }

    /** Delivers an alarm broadcast to the receiver and waits for its background pass. */
    private void fire(String action) throws Exception {
        float before = traffic.getFloat("lastTraffic", 0);
        app.sendBroadcast(new Intent(action).setClass(app, TrafficReceiver.class));
        // First waits, up to 600 rounds of 10 ms, for lastTraffic to move away from its old value.
        // It then waits for the manager to stop running and idles the looper once more for posted
        // work.
        for (int i = 0; i < 600 && traffic.getFloat("lastTraffic", 0) == before; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        for (int i = 0; i < 600 && TrafficDefenseManager.getInstance(app).running; i++) {
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    private TrafficRecord stored() {
        SharedTrafficStore store = SharedTrafficStore.getInstance(app);
        // Reads the stored monthly total through the store, releasing it before returning.
        TrafficRecord r = store.acquire().readMonthlyTotal();
        store.release();
        return r;
    }

    @Test
    public void alarmsRecordUsageAndWarnOverTheMonthLimit() throws Exception {
        // Scheduling must register an alarm whose intent targets TrafficReceiver.
        TrafficDefenseManager.getInstance(app).scheduleAlarms();
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().get(0);
        assertEquals(TrafficReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        mobileBytes(1024);
        fire("jp.velberia.kmsplus.traffic.update_traffic_hour"); // first pass: baseline only
        assertEquals(0, stored().dayTraffic, 0.001);

        // The counter moves from 1024 to 3072 KB, so 3072 − 1024 = 2048 KB is booked as today's
        // usage.
        mobileBytes(3072);
        fire("jp.velberia.kmsplus.traffic.update_traffic_day");
        assertEquals(2048, stored().dayTraffic, 0.001);
        Intent warn = shadowOf((android.app.Application) app).getNextStartedActivity();
        // 2048 KB is 2.0 MB, over the 1 MB plan, so the month warning opens with monthTraffic 2.0.
        assertEquals(TrafficWarningMonthDialog.class.getName(), warn.getComponent().getClassName());
        assertEquals(2.0, warn.getDoubleExtra("monthTraffic", 0), 0.001);
        // in the trial the ongoing notification shows the usage
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());

        // shutdown books the last delta and leaves the baseline at -1 for the next boot
        mobileBytes(4096);
        // Called directly rather than broadcast. The wait below lasts until lastTraffic reads -1.
        new TrafficReceiver().onReceive(app, new Intent(Intent.ACTION_SHUTDOWN));
        for (int i = 0; i < 600 && traffic.getFloat("lastTraffic", 0) != -1; i++) {
            Thread.sleep(10);
        }
        // The final 4096 − 3072 = 1024 KB is added to the earlier 2048 KB.
        assertEquals(3072, stored().dayTraffic, 0.001);
    }

    @Test
    public void onANewDayAnAppWhoseCounterWentBackStartsTodayAtZero() throws Exception {
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.example.browser";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pi.packageName;
        shadowOf(app.getPackageManager()).installPackage(pi);
        // yesterday's row has a 4096 KB baseline; the app's counter now reads 0 (it was reset)
        ProcessTraffic t = new ProcessTraffic();
        t.action = 1;
        t.packageName = pi.packageName;
        t.appName = "Browser";
        t.today3gTraffic = 300;
        t.month3gTraffic = 300;
        t.lastTraffic = 4096;
        SharedTrafficStore store = SharedTrafficStore.getInstance(app);
        store.acquire().updateProcessTraffic(System.currentTimeMillis(), Collections.singletonList(t));
        store.release();
        // Marking the first update done and setting the stored day 24 hours back makes this pass
        // record usage on a new day.
        traffic.edit().putBoolean("first_update", false)
                .putLong("today", System.currentTimeMillis() - 24L * 3600 * 1000).commit();

        mobileBytes(1024);
        fire("jp.velberia.kmsplus.traffic.update_traffic_hour");
        ProcessTraffic row = (ProcessTraffic) TrafficDefenseManager.getInstance(app)
                .getTrafficHistory().get(pi.packageName);
        // Today's figure for the app restarts at 0. It neither keeps yesterday's 300 nor goes
        // negative against the old 4096 baseline.
        assertEquals(0, row.today3gTraffic, 0.001);
    }

    @Test
    public void afterTheTrialTheNotificationIsWithdrawn() throws Exception {
        // A trial start 20 days back puts the check past the trial, and no notification may
        // remain.
        AppPreferences.getInstance(app).setTryFirstDay(System.currentTimeMillis() - 20L * 24 * 3600 * 1000);
        TrafficDefenseManager.getInstance(app).checkWarnings();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void variant104WarnsOverTheDayLimit() {
        AppVariant.variant = 104;
        // A 1 MB day limit with an 800 MB month, so only the day limit is exceeded by the 2048 KB
        // stored below.
        TrafficPrefs.setDayLimitTraffic(app, 1); // MB
        TrafficPrefs.setMonthTraffic(app, 800);
        SharedTrafficStore store = SharedTrafficStore.getInstance(app);
        store.acquire().saveDayTraffic(2048);
        store.release();
        TrafficDefenseManager.getInstance(app).checkWarnings();
        Intent warn = shadowOf((android.app.Application) app).getNextStartedActivity();
        assertEquals(TrafficWarningDialog.class.getName(), warn.getComponent().getClassName());
        // The warning carries the day limit in MB, here 1.
        assertEquals(1, warn.getLongExtra("daylimittrafic", 0));
    }
}
