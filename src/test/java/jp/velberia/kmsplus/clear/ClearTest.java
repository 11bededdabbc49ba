/*
 * Robolectric tests drive the phone-clear screens end to end: the hub opened from the main
 * screen's shortcut grid, the memory screen, the junk-file pager, the privacy-trace scanner and
 * the history screen. Fake running processes come from the shadowed activity manager, and
 * per-process memory comes from PssShadow's static pid-to-size map. Fake app caches are installed
 * through the shadow package manager. Each test seeds these fakes with process() and cache()
 * before it builds an activity, because the screens scan in the background. waitUntil pumps the
 * main looper until the UI reports that the scan is done. Freed bytes are then read back through
 * AppLogAlarms.getCleanedSpace.
 */
package jp.velberia.kmsplus.clear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.os.Debug;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.ikingsoftjp.mguardprooem9.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import jp.velberia.kmsplus.AppLogAlarms;
import jp.velberia.kmsplus.AppPreferences;
import jp.velberia.kmsplus.NewMainActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ClearTest.PssShadow.class)
public class ClearTest {
    /** The framework's per-process memory query (a system service call) answered from PSS. */
    @Implements(ActivityManager.class)
    public static class PssShadow extends ShadowActivityManager {
        /**
         * Maps each pid to the size copied into otherPss. It is static so that the shadow instance
         * Robolectric creates sees what the test put in, and setUp clears it between tests.
         */
        static final Map<Integer, Integer> pss = new HashMap<>();

        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            // Builds one MemoryInfo per requested pid, in the same order as the pids. A pid never
            // passed to process() has no entry here, so unboxing the null value throws.
            Debug.MemoryInfo[] out = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                out[i] = new Debug.MemoryInfo();
                out[i].otherPss = pss.get(pids[i]);
            }
            return out;
        }
    }

    Application app;
    /**
     * Grows with every process() call. The whole list is pushed to the shadow again each time, so
     * the running-process order follows the order of the calls.
     */
    List<ActivityManager.RunningAppProcessInfo> procs = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Nulls the AppPreferences singleton through reflection, so preferences written by one
        // test are not seen by the next.
        ReflectionHelpers.setStaticField(AppPreferences.class, "instance", null);
        PssShadow.pss.clear();
        // Gives the test app's own package stats with a zero cache size before any test seeds
        // other apps.
        cache(app.getPackageName(), 0);
    }

    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Polls up to 600 times, 25 ms apart, which is roughly 15 seconds in all. Each pass idles
        // the main looper so that results posted from background work reach the views.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checks the condition one last time, so a timeout fails the test here rather than at a
        // later, less clear assertion.
        assertTrue(done.getAsBoolean());
    }

    void process(String name, int pid, int kb) {
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(name, pid, new String[]{name});
        // Marks the process as cached, which is the importance level the kill and list code sees
        // for every fake process.
        p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        procs.add(p);
        PssShadow.pss.put(pid, kb);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(procs);
    }

    /** Installs an app whose cache holds the given bytes (the own app only gets its stats). */
    void cache(String pkg, long bytes) {
        PackageStats stats = new PackageStats(pkg);
        stats.cacheSize = bytes;
        if (pkg.equals(app.getPackageName())) {
            // ShadowPackageManager keeps its stats in a static map. Writing to it directly gives
            // the test's own package stats without registering a second package entry for it.
            Map<String, PackageStats> map = ReflectionHelpers.getStaticField(ShadowPackageManager.class, "packageStatsMap");
            map.put(pkg, stats);
            return;
        }
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.nonLocalizedLabel = pkg;
        // Flags the app as installed and sets its label to its package name, so list rows can be
        // checked by that name.
        pi.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        shadowOf(app.getPackageManager()).addPackage(pi, stats);
    }

    String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Opens the phone-clear hub through the main screen's shortcut grid. */
    PhoneClearMainActivity openHub() {
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.main_viewpager);
        // The main pager's first child is the shortcut GridView, and each of its adapter items is
        // a HashMap that may carry an "intent".
        GridView grid = (GridView) ((ViewGroup) pager).getChildAt(0);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Intent in = (Intent) ((HashMap) grid.getAdapter().getItem(i)).get("intent");
            if (in != null && in.getComponent().getClassName().equals(PhoneClearMainActivity.class.getName())) {
                // Clicks each item whose intent targets PhoneClearMainActivity. If none matches,
                // no activity starts, and the hub is then built from a null intent.
                grid.performItemClick(null, i, i);
            }
        }
        Intent started = shadowOf(main).getNextStartedActivity();
        // Builds the hub from the intent the main screen actually started, so any extras the
        // shortcut adds are passed on.
        return Robolectric.buildActivity(PhoneClearMainActivity.class, started).setup().get();
    }

    @Test
    public void hubOpensToolsAndOneKeyKillsSumsCachesClearsClipboardAndLogs() throws Exception {
        process("com.example.a", 11, 20480);
        process("com.example.b", 12, 10240);
        cache("com.example.a", 4096);
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setText("secret");
        PhoneClearMainActivity hub = openHub();

        ListView rows = hub.findViewById(R.id.activity_phone_clear_main_listview);
        Class<?>[] screens = {MemoryClearActivity.class, ShitFileClearActivity.class, HistoryShitClearActivity.class};
        // The hub's first three rows must open the memory, junk-file and history screens, in that
        // order.
        for (int i = 0; i < 3; i++) {
            rows.performItemClick(null, i, i);
            assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }

        Button button = hub.findViewById(R.id.activity_phone_clear_main_button);
        button.performClick();
        // The button switches to the finish label once the one-key run is done, so the summaries
        // below can be read safely.
        waitUntil(() -> button.getText().toString().equals(hub.getString(R.string.phone_clear_finish)));
        String memory = (String) ((HashMap) rows.getAdapter().getItem(0)).get("detail");
        // Two processes of 20480 KB and 10240 KB make 30720 KB, which the hub shows with one
        // decimal as 30.0MB.
        assertTrue(memory, memory.endsWith(":2 " + hub.getString(R.string.release_memory) + ":30.0MB"));
        String caches = (String) ((HashMap) rows.getAdapter().getItem(1)).get("detail");
        // Only com.example.a has a cache, so 4096 bytes are reported as 4.00 KB.
        assertEquals(hub.getString(R.string.app_clear_finish) + "4.00 KB", caches);
        assertEquals("", clip.getText().toString());
        // The log holds the freed memory in bytes plus the cache bytes: 30 × 1024 × 1024 + 4096.
        assertEquals(30L * 1024 * 1024 + 4096, AppLogAlarms.getCleanedSpace(hub));
    }

    @Test
    public void memoryScreenListsLargestFirstTickedAndKillsOnlyTicked() throws Exception {
        process("com.example.small", 21, 10240);
        process("com.example.big", 22, 30720);
        MemoryClearActivity a = Robolectric.buildActivity(MemoryClearActivity.class).setup().get();
        Button button = a.findViewById(R.id.activity_memory_clear_onekey);
        // Waits for the button to show the one-key label, which is the point at which this test
        // treats the process scan as finished.
        waitUntil(() -> button.getText().toString().equals(a.getString(R.string.phone_clear_onekey)));

        ListView list = a.findViewById(R.id.activity_memory_clear_apps);
        assertEquals(2, list.getAdapter().getCount());
        // The list is sorted by size, so the 30720 KB process comes before the 10240 KB one.
        assertEquals("com.example.big", ((HashMap) list.getAdapter().getItem(0)).get("title"));
        View small = list.getAdapter().getView(1, null, list);
        CheckBox tick = small.findViewById(R.id.layout_li_mtt_mbt_rcheckbox_checkbox);
        // Rows start ticked, and clicking the box unticks the smaller process.
        assertTrue(tick.isChecked());
        tick.performClick();

        button.performClick();
        // Only the ticked big process is killed: 1 process and 30720 KB, shown with two decimals
        // as 30.00 MB.
        assertEquals(String.format("%s:1 %s:30.00 MB", a.getString(R.string.delete_background_process),
                a.getString(R.string.release_memory)), text(a.getWindow().getDecorView(), R.id.activity_memory_clear_tip));
        assertEquals(30L * 1024 * 1024, AppLogAlarms.getCleanedSpace(a));
    }

    @Test
    public void junkFilesListsBigCachesAndApksAndFreesThem() throws Exception {
        cache("com.example.big", 20000);
        // A 12288-byte cache is expected to be left off the list, while the 20000-byte one is
        // listed.
        cache("com.example.small", 12 * 1024);
        // The APK scan reads external storage, so the state is set to mounted before the files are
        // written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File sd = Environment.getExternalStorageDirectory();
        File apk = new File(sd, "x.apk");
        File nested = new File(sd, "dl/y.apk");
        File note = new File(sd, "note.txt");
        nested.getParentFile().mkdirs();
        // Creates two 1 KB APKs, one of them inside a subfolder, and one text file that must
        // survive the clean.
        for (File f : new File[]{apk, nested, note}) {
            try (FileOutputStream o = new FileOutputStream(f)) { o.write(new byte[1024]); }
        }
        ShitFileClearActivity a = Robolectric.buildActivity(ShitFileClearActivity.class).setup().get();
        // Page 0 of the pager holds app caches and page 1 holds system junk. Changing the page
        // must move the tab bar's selection with it.
        ViewPager pager = a.pager;
        View cachePage = pager.getChildAt(0), sysPage = pager.getChildAt(1);
        pager.setCurrentItem(1);
        assertEquals(1, a.tabBar.getSelect());

        Button freeCaches = cachePage.findViewById(R.id.activity_cache_file_clear_onekey);
        waitUntil(() -> freeCaches.getText().toString().equals(a.getString(R.string.phone_clear_onekey)));
        ListView caches = cachePage.findViewById(R.id.activity_cache_file_clear_apps);
        assertEquals(1, caches.getAdapter().getCount());
        assertEquals("com.example.big", ((HashMap) caches.getAdapter().getItem(0)).get("title"));
        freeCaches.performClick();
        waitUntil(() -> text(cachePage, R.id.activity_cache_file_clear_tip).startsWith(a.getString(R.string.app_clear_finish)));
        // Only the listed cache is freed and logged, so the cleaned total is 20000 bytes.
        assertEquals(20000L, AppLogAlarms.getCleanedSpace(a));

        // A count of 2 shows that the scan also finds the APK in the subfolder.
        waitUntil(() -> text(sysPage, R.id.activity_sys_shit_file_clear_tip).equals(a.getString(R.string.apk_file) + ":2"));
        ListView apks = sysPage.findViewById(R.id.activity_sys_shit_file_clear_apps);
        assertEquals(2, apks.getAdapter().getCount());
        sysPage.findViewById(R.id.activity_sys_shit_file_clear_onekey).performClick();
        waitUntil(() -> text(sysPage, R.id.activity_sys_shit_file_clear_tip).equals(a.getString(R.string.deleted_apk_count) + ":2"));
        assertFalse(apk.exists());
        assertFalse(nested.exists());
        // Only files ending in .apk are deleted, and note.txt stays.
        assertTrue(note.exists());
    }

    @Test
    public void privacyTraceScanPairsEachPackageWithItsOwnHistory() {
        Map<String, String> labels = new HashMap<>();
        // Collects each (package, label) pair the scan reports through the onPackageFound
        // callback.
        new AppScanner() {
            @Override
            public void onPackageFound(String label, String pkg) {
                labels.put(pkg, label);
            }
        }.scanPrivacyTraces(app);
        // Each of the four packages must be matched with its own history label, not with a
        // neighbour's.
        assertEquals(app.getString(R.string.gmail_search_history), labels.get("com.google.android.gm"));
        assertEquals(app.getString(R.string.googlemap_search_history), labels.get("com.google.android.apps.maps"));
        assertEquals(app.getString(R.string.googl_market_search_history), labels.get("com.android.vending"));
        assertEquals(app.getString(R.string.browser_history), labels.get("com.android.browser"));
    }

    @Test
    public void historyClearsOnlyTickedEntries() throws Exception {
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setText("secret");
        HistoryShitClearActivity a = Robolectric.buildActivity(HistoryShitClearActivity.class).setup().get();
        ListView list = a.findViewById(R.id.activity_history_shit_clear_apps);
        assertEquals(4, list.getAdapter().getCount());
        // All four rows start ticked, and these clicks untick every one.
        for (int i = 0; i < 4; i++) {
            ((CheckBox) list.getAdapter().getView(i, null, list).findViewById(R.id.layout_limage_mtext_rcheckbox_checkbox)).performClick();
        }
        Button button = a.findViewById(R.id.activity_history_shit_clear_onekey);
        button.performClick();
        // With nothing ticked, the run only shows the empty-selection toast and leaves the
        // clipboard untouched.
        waitUntil(() -> a.getString(R.string.shiftHistoryEmpty).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("secret", clip.getText().toString());

        // tick the clipboard row only
        ((CheckBox) list.getAdapter().getView(3, null, list).findViewById(R.id.layout_limage_mtext_rcheckbox_checkbox)).performClick();
        button.performClick();
        waitUntil(() -> button.getText().toString().equals(a.getString(R.string.phone_clear_finish)));
        assertEquals("", clip.getText().toString());
    }
}
