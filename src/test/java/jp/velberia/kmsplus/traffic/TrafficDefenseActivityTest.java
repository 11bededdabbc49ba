/*
 * Robolectric tests for the traffic screens: the main screen's usage figures and buttons, the
 * usage chart, and the per-app ranking list. setUp clears the manager and preferences singletons,
 * then stores 2048 KB as today's usage and a 10 MB monthly plan. The screens should therefore show
 * 2 MB used today and this month, with 8 MB left. Data goes through SharedTrafficStore, and each
 * acquire here is paired with a release. TrafficReceiverTest also uses resetManager.
 */
package jp.velberia.kmsplus.traffic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.ikingsoftjp.mguardprooem9.R;

import org.achartengine.GraphicalView;
import jp.velberia.kmsplus.Singletons;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrafficDefenseActivityTest {
    private Context app;

    /** The manager and the app's preferences are process singletons; each test has a new application. */
    static void resetManager() throws Exception {
        Singletons.reset(TrafficDefenseManager.class, jp.velberia.kmsplus.AppPreferences.class);
    }

    @Before
    public void setUp() throws Exception {
        resetManager();
        app = RuntimeEnvironment.getApplication();
        SharedTrafficStore store = SharedTrafficStore.getInstance(app);
        // 2048 KB is the 2.00 MB expected on screen for both today and this month.
        store.acquire().saveDayTraffic(2048); // KB used today
        store.release();
        // A 10 MB plan minus the 2 MB used leaves the 8.00 MB shown as remaining.
        TrafficPrefs.setMonthTraffic(app, 10); // MB
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsUsageAndOpensRankListChartAndSettings() {
        ActivityController<TrafficDefenseActivity> c = Robolectric.buildActivity(TrafficDefenseActivity.class).setup();
        TrafficDefenseActivity a = c.get();
        assertEquals("2.00 MB", text(a, R.id.today_traffic_2g3g_value));
        assertEquals("2.00 MB", text(a, R.id.month_traffic_2g3g_value));
        assertEquals("8.00 MB", text(a, R.id.month_left_2g3g_traffic));
        // The wifi switch toggles WifiManager's state, so the result is checked against the value
        // read before the click.
        boolean wifi = a.wifiOn;
        a.findViewById(R.id.fragment_traffic_defense_wifi_switch).findViewById(R.id.layout_limage_mtext_rimage_rimage).performClick();
        assertEquals(!wifi, a.getSystemService(android.net.wifi.WifiManager.class).isWifiEnabled());
        // mobile data can't be switched by reflection here: the settings screen is opened instead
        a.findViewById(R.id.fragment_traffic_defense_2g3g_switch).findViewById(R.id.layout_limage_mtext_rimage_rimage).performClick();
        // The settings screen is started through the application, so it is read from the
        // application's shadow, not the activity's.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(a.getApplication()).getNextStartedActivity().getAction());

        a.findViewById(R.id.fragment_traffic_defense_app_ranklist).performClick();
        assertEquals(TrafficRankListActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Robolectric's default screen is "square" by the app's rule: the chart is an entry row.
        a.findViewById(R.id.traffic_defense_chart_item).performClick();
        assertEquals(TrafficDefenseChartActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.layout_header_setting_layout).performClick();
        assertEquals(TrafficSettingActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Driving the activity through pause, stop and destroy runs its teardown path.
        c.pause().stop().destroy();
    }

    @Test
    public void chartHoldsTodaysUsageInMegabytes() {
        TrafficDefenseChartActivity a = Robolectric.buildActivity(TrafficDefenseChartActivity.class).setup().get();
        LinearLayout container = (LinearLayout) a.findViewById(R.id.traffic_defense_chart);
        GraphicalView chart = (GraphicalView) container.getChildAt(0);
        // The series holds one point per day of the month at index day − 1. Today's 2048 KB should
        // appear there as 2.0 MB.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        assertEquals(2.0, chart.getDataset().getSeriesAt(0).getY(day - 1), 0.001);
    }

    @Test
    public void rankListShowsAppsAndOpensAppDetails() throws Exception {
        // Gives the package an icon so the row can show one without the package being installed.
        shadowOf(app.getPackageManager()).setApplicationIcon("com.example.browser", new ColorDrawable(0));
        List<ProcessTraffic> rows = new ArrayList<ProcessTraffic>();
        // One row with action 1, using 2048 KB today and 4096 KB this month, so the today and
        // month views show different figures.
        ProcessTraffic t = new ProcessTraffic();
        t.action = 1;
        t.packageName = "com.example.browser";
        t.appName = "Guard";
        t.today3gTraffic = 2048;
        t.month3gTraffic = 4096;
        rows.add(t);
        SharedTrafficStore store = SharedTrafficStore.getInstance(app);
        // Stamped with the current time so that the figures fall on today.
        store.acquire().updateProcessTraffic(System.currentTimeMillis(), rows);
        store.release();

        TrafficRankListActivity a = Robolectric.buildActivity(TrafficRankListActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.traffic_ranklist_listview);
        // The list fills asynchronously; the loop waits up to 300 rounds of 20 ms for its first
        // row.
        for (int i = 0; i < 300 && list.getCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, list.getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        // Today's 2048 KB is shown as "2.00M" in the row's right-hand text.
        assertEquals("2.00M", ((TextView) row.findViewById(R.id.layout_limage_mtext_rtext_rtext)).getText().toString());

        // Clicking a row opens app details, with the package name as the data URI's
        // scheme-specific part.
        list.performItemClick(row, 0, 0);
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("com.example.browser", details.getData().getSchemeSpecificPart());

        // the today/month menu pops up with the app's background colour
        a.findViewById(R.id.traffic_ranklist_tipshow).performClick();
        ColorDrawable bg = (ColorDrawable) shadowOf(a.getApplication()).getLatestPopupWindow().getBackground();
        assertEquals(a.getResources().getColor(R.color.background), bg.getColor());
        // choosing "month" reloads the list with the month's figures
        ListView menu = (ListView) a.popupMenu.getContentView().findViewById(R.id.layout_popmenu_listview);
        // Item 1 of the popup menu is the month choice.
        menu.performItemClick(null, 1, 1);
        // loadTask stays non-null while the reload runs, so the loop waits for it to clear before
        // reading the row.
        for (int i = 0; i < 300 && a.loadTask != null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        row = list.getAdapter().getView(0, null, list);
        // The month's 4096 KB is shown as "4.00M".
        assertEquals("4.00M", ((TextView) row.findViewById(R.id.layout_limage_mtext_rtext_rtext)).getText().toString());
    }
}
