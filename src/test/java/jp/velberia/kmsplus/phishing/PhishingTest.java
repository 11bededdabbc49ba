/*
 * Tests the phishing feature end to end. It opens the option screen from the main screen's
 * shortcut grid, both unpaid and paid, and checks the switch that starts PhoneSafeService and the
 * row that sends a report mail. It also checks that a bad URL appearing in the browser's bookmarks
 * leads to a warning. BrowserHistory serves the browser provider's rows from a static list, so a
 * test fills urls and then fires a change notification. setUp clears the AppPreferences singleton,
 * and tearDown resets BillingHelper.paid and stops any server, so no state carries into the next
 * test.
 */
package jp.velberia.kmsplus.phishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;

import org.robolectric.RuntimeEnvironment;

import com.ikingsoftjp.mguardprooem9.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import example.phishing.PhishingServerStandIn;
import jp.velberia.kmsplus.AppPreferences;
import jp.velberia.kmsplus.NewMainActivity;
import jp.velberia.kmsplus.PhoneSafeService;
import jp.velberia.kmsplus.billing.util.BillingHelper;

@RunWith(RobolectricTestRunner.class)
public class PhishingTest {
    /** A browser's history table: rows of url, oldest first. */
    public static class BrowserHistory extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance and the test holds no reference
         * to it. The list is shared across tests, so it must be cleared before use.
         */
        static final List<String> urls = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the uri, projection, selection and sort order: every query returns all urls in
         * insertion order under a single "url" column.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{"url"});
            for (String u : urls) c.addRow(new Object[]{u});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    Application app;
    PhishingServerStandIn server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Nulls the singleton field by reflection so that getInstance builds a fresh object rather
        // than returning one filled by an earlier test.
        ReflectionHelpers.setStaticField(AppPreferences.class, "instance", null);
    }

    @After
    public void tearDown() {
        BillingHelper.paid = false;
        if (server != null) server.stop();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Walks every page of the main ViewPager and every grid attached to it, looking for an item
     * whose "intent" targets PhishingActivity. It clicks that item and builds the activity from
     * the intent the click started. It throws an AssertionError if no page holds such an item.
     */
    PhishingActivity openFromMainScreen() {
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.main_viewpager);
        for (int p = 0; p < pager.getAdapter().getCount(); p++) {
            // Jumps without smooth scrolling and then idles, so the pager has attached this page's
            // grid before its children are read.
            pager.setCurrentItem(p, false);
            idle();
            for (int c = 0; c < pager.getChildCount(); c++) {
                GridView grid = (GridView) pager.getChildAt(c);
                for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                    Intent in = (Intent) ((HashMap) grid.getAdapter().getItem(i)).get("intent");
                    if (in != null && in.getComponent().getClassName().equals(PhishingActivity.class.getName())) {
                        // The click starts PhishingActivity from the main activity, so the intent
                        // is read back from main's shadow and the activity is built by hand.
                        grid.performItemClick(null, i, i);
                        PhishingActivity a = Robolectric.buildActivity(PhishingActivity.class,
                                shadowOf(main).getNextStartedActivity()).setup().get();
                        idle();
                        return a;
                    }
                }
            }
        }
        throw new AssertionError("no phishing shortcut");
    }

    @Test
    public void optionScreenStaysGatedUnpaidAndWhenPaidSwitchStartsServiceAndReportMails() {
        // Unpaid case: tearDown resets paid after every test, so no earlier test can leave it set
        // to true.
        PhishingActivity gated = openFromMainScreen();
        assertFalse(gated.listView.isEnabled());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(AppPreferences.getInstance(app).getUpgradePhishing(false));

        BillingHelper.paid = true;
        PhishingActivity a = openFromMainScreen();
        assertTrue(a.listView.isEnabled());
        // Row 0 is the protection switch and row 1 sends the report mail.
        a.listView.performItemClick(null, 0, 0);
        assertTrue(AppPreferences.getInstance(app).isPhishingSwitch());
        List<Intent> started = shadowOf(app).getAllStartedServices();
        // The newest entry in the started-services list is the one this click sent.
        Intent service = started.get(started.size() - 1);
        assertEquals(PhoneSafeService.class.getName(), service.getComponent().getClassName());
        assertEquals("action_fish", service.getStringExtra("action"));
        assertTrue(service.getBooleanExtra("start", false));

        a.listView.performItemClick(null, 1, 1);
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
    }

    @Test
    public void phishingUrlInChromeBookmarksWarnsAndOpensBlankPageInChrome() throws Exception {
        // Kept in a field so that tearDown can stop the server even when an assertion fails.
        server = PhishingServerStandIn.start("evil.example");
        // Registers BrowserHistory under the com.android.chrome.browser authority, so reads there
        // return the urls list.
        Robolectric.setupContentProvider(BrowserHistory.class, "com.android.chrome.browser");
        // Installs a package record for com.android.chrome with one activity named
        // BrowserUris.chromeMainActivityAlt. This gives the blank-page intent an installed package
        // to target.
        PackageInfo chrome = new PackageInfo();
        chrome.packageName = "com.android.chrome";
        chrome.applicationInfo = new ApplicationInfo();
        chrome.applicationInfo.packageName = "com.android.chrome";
        ActivityInfo main = new ActivityInfo();
        main.packageName = "com.android.chrome";
        main.name = BrowserUris.chromeMainActivityAlt;
        chrome.activities = new ActivityInfo[]{main};
        shadowOf(app.getPackageManager()).installPackage(chrome);

        AppPreferences.getInstance(app).setPhishingSwitch(true);
        Robolectric.buildService(PhoneSafeService.class).create();
        // Cleared first because urls is static and keeps entries from earlier tests.
        BrowserHistory.urls.clear();
        BrowserHistory.urls.add("https://login.evil.example/bank");
        // Notifies a change on the bookmarks URI. The reaction is awaited by the polling loop
        // below rather than assumed to happen at once.
        app.getContentResolver().notifyChange(BrowserUris.CHROME_BOOKMARKS_URI, null);

        Intent notice = null;
        // Up to 300 rounds of 50 ms, about 15 seconds. Each round drains the main looper and skips
        // any started activity that is not PhishingNoticeActivity.
        for (int i = 0; i < 300 && notice == null; i++) {
            Thread.sleep(50);
            idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getClassName().equals(PhishingNoticeActivity.class.getName())) {
                notice = next;
            }
        }
        assertEquals("https://login.evil.example/bank", notice.getStringExtra("url"));

        PhishingNoticeActivity warning = Robolectric.buildActivity(PhishingNoticeActivity.class, notice).setup().get();
        // positive_button2 belongs to the latest dialog, which is the one shown while the notice
        // activity was being set up.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button2).performClick();
        Intent blank = shadowOf(app).getNextStartedActivity();
        assertEquals("com.android.chrome", blank.getComponent().getPackageName());
        assertEquals("about:blank", blank.getDataString());
        assertFalse(warning.isFinishing());
    }
}
