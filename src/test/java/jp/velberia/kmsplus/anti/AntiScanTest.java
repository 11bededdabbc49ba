/*
 * Robolectric tests of the virus scan from end to end. Scans are started from the main screen, by
 * install broadcasts and by scheduled alarms; verdicts come from CloudScanServerStandIn when
 * online, or from the bundled signatures and VerdictCache when offline. Fake packages are
 * installed as files whose bytes are the given text, so their MD5 is known in advance. The danger
 * list, the danger dialog and the defence log then act on the records in ScanRecordStore. setUp
 * clears the singletons and tearDown stops any server, so each test sees fresh stores.
 */
package jp.velberia.kmsplus.anti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Properties;
import java.util.concurrent.Callable;

import com.drarivik.duba.ibattery.dependence.AppContext;
import example.cloudscan.CloudScanServerStandIn;
import jp.velberia.kmsplus.AppPreferences;
import jp.velberia.kmsplus.AppVariant;
import jp.velberia.kmsplus.HashUtil;
import jp.velberia.kmsplus.NewMainActivity;
import jp.velberia.kmsplus.PhoneSafeService;

@RunWith(RobolectricTestRunner.class)
public class AntiScanTest {
    /** The standard anti-virus test file; its MD5 is the signature in assets/dangerapp_0. */
    static final String EICAR = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";

    /**
     * The current test's application, and the cloud server if a test started one; tearDown stops
     * the server only when it is set.
     */
    Application app;
    CloudScanServerStandIn server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clears the static instance of each of the four singletons, so they are rebuilt on this
        // test's application.
        for (Class<?> c : new Class<?>[]{AppPreferences.class, ScanRecordStore.class, FileHashScanner.class, VerdictCache.class}) {
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void await(Callable<Boolean> done) throws Exception {
        // Polls up to 600 times at 50 ms, about 30 seconds, idling each time, then asserts the
        // condition so that a timeout fails the test.
        for (int i = 0; i < 600 && !done.call(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(done.call());
    }

    void offline() {
        // A null active network makes the device report no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    String install(String pkg, String content) throws Exception {
        File f = new File(app.getFilesDir(), pkg + ".apk");
        FileOutputStream out = new FileOutputStream(f);
        // ISO-8859-1 writes one byte per char, so the file's bytes and md5() of the same text
        // agree.
        out.write(content.getBytes("ISO-8859-1"));
        out.close();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // Both source paths point at the written file, and the package is registered with the
        // shadow package manager, so anything listing installed apps sees it.
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = f.getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
        return f.getPath();
    }

    static String md5(String s) throws Exception {
        // Uses the same encoding as install, so md5 of a text is the hash of the file that install
        // writes for it.
        return HashUtil.toHex(MessageDigest.getInstance("MD5").digest(s.getBytes("ISO-8859-1")));
    }

    Intent next() {
        // Consumes the next started activity, or returns null if there is none.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Opens the virus-scan shortcut of the main screen's grid. */
    ActivityController<AntiScanMainActivity> openScanScreen() {
        // Goes through grid item 0 on the main screen, so the scan screen is built from the app's
        // own intent; then idles so posted start-up work runs.
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        GridView grid = (GridView) ((ViewPager) main.findViewById(R.id.main_viewpager)).getChildAt(0);
        grid.performItemClick(null, 0, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(AntiScanMainActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<AntiScanMainActivity> c = Robolectric.buildActivity(AntiScanMainActivity.class, open).setup();
        idle();
        return c;
    }

    @Test
    public void onlineScanButtonAsksCloudAndShowsDangerRowSettingsIcon() throws Exception {
        final String bad = install("com.example.bad", "cloud malware");
        install("com.example.good", "harmless");
        // The server is given the MD5 of the bad file's text, so only that package should be
        // flagged.
        server = CloudScanServerStandIn.start(md5("cloud malware"));
        AppPreferences.getInstance(app).setDeepScan(false);
        // The file count is incremented and saved, and then the store's instance is dropped, so
        // later getInstance calls build a new store from what was saved.
        ScanRecordStore.getInstance(app).incrementFileCount();
        ScanRecordStore.getInstance(app).saveFileCount();
        ReflectionHelpers.setStaticField(ScanRecordStore.class, "instance", null);

        final AntiScanMainActivity a = openScanScreen().windowFocusChanged(true).get();
        a.findViewById(R.id.anti_scan_result_scanbutton).performClick();
        // Waits until the activity's private scanTask field reports cancelled, then idles once
        // more.
        await(() -> ReflectionHelpers.<AppScanner>getField(a, "scanTask").isCancelled());
        idle();
        // Expects exactly one record, keyed by the bad file's path, and a scan button that reads
        // the danger text.
        assertEquals(1, ScanRecordStore.getInstance(app).getRecordCount());
        assertNotNull(ScanRecordStore.getInstance(app).getRecords().get(bad));
        assertEquals(a.getString(R.string.app_danger),
                ((TextView) a.findViewById(R.id.anti_scan_result_scanbutton_text)).getText().toString());

        ListView rows = a.findViewById(R.id.anti_scan_result_listview);
        // The result list shows two rows. Row 0 opens the danger list, and the header settings
        // opens the scan settings.
        assertEquals(2, rows.getAdapter().getCount());
        rows.performItemClick(null, 0, 0);
        assertEquals(DangerAppActivity.class.getName(), next().getComponent().getClassName());
        a.findViewById(R.id.layout_header_setting_layout).performClick();
        assertEquals(AntiScanSettingActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void offlineFirstFocusScansLocallyOpensDangerListAndOffersSettings() throws Exception {
        final String bad = install("com.example.eicar", EICAR);
        install("com.example.good", "harmless");
        offline();
        ActivityController<AntiScanMainActivity> c = openScanScreen();
        // Offline, opening the scan screen shows a no-network dialog whose settings button opens
        // system settings.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_no_network_btn_set).performClick();
        assertEquals(Settings.ACTION_SETTINGS, next().getAction());

        // Window focus starts the scan. The wait needs both the EICAR record and a ready scanner.
        c.windowFocusChanged(true);
        await(() -> ScanRecordStore.getInstance(app).getRecords().containsKey(bad)
                && c.get().scanner.getReady());
        Intent danger = null;
        // The danger list is started after the scan, so it is polled for separately, up to 300
        // times at 50 ms.
        for (int i = 0; i < 300 && danger == null; i++) {
            Thread.sleep(50);
            idle();
            danger = next();
        }
        assertEquals(DangerAppActivity.class.getName(), danger.getComponent().getClassName());
        // Only the EICAR file is flagged by the local signatures.
        assertEquals(1, ScanRecordStore.getInstance(app).getRecordCount());
    }

    void record(String pkg, String path, boolean installed, PsOperatorType op) {
        // Builds a scan record with only package, path, installed flag and the verdict's operator
        // set, and stores it under its path.
        AppScanInfo info = new AppScanInfo();
        info.packageName = pkg;
        info.filePath = path;
        info.installed = installed;
        info.verdict = new ScanVerdict();
        info.verdict.operator = op;
        ScanRecordStore.getInstance(app).addRecord(path, info);
    }

    int row(ListView list, String path) {
        // Returns the adapter index whose row map has this filepath, or -1 when no row does.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (path.equals(((HashMap) list.getAdapter().getItem(i)).get("filepath"))) return i;
        }
        return -1;
    }

    @Test
    public void dangerListRowsUninstallAppAndDeleteApkFile() throws Exception {
        String installed = install("com.example.bad", "x");
        // An installed app marked for uninstall.
        record("com.example.bad", installed, true, PsOperatorType.ePSOperator_UnInstall);
        // An APK file on storage: this build's own resource package is a parseable archive.
        Properties config = new Properties();
        // test_config.properties names this build's resource APK; copying that file gives a real
        // archive on disk.
        config.load(getClass().getResourceAsStream("/com/android/tools/test_config.properties"));
        File apk = new File(app.getFilesDir(), "found.apk");
        Files.copy(new File(config.getProperty("android_resource_apk")).toPath(), apk.toPath());
        record(app.getPackageName(), apk.getPath(), false, PsOperatorType.ePSOperator_Delete);

        DangerAppActivity a = Robolectric.buildActivity(DangerAppActivity.class).setup().get();
        // Waits until both records appear as rows.
        await(() -> a.listView.getAdapter().getCount() == 2);
        int i = row(a.listView, installed);
        a.listView.performItemClick(null, i, i);
        // The uninstall row asks the system to delete the package through a package: URI.
        Intent delete = next();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals(Uri.parse("package:com.example.bad"), delete.getData());

        i = row(a.listView, apk.getPath());
        // The delete row removes the file and its record, so of the two records only the uninstall
        // one is left.
        a.listView.performItemClick(null, i, i);
        assertTrue(!apk.exists());
        assertEquals(1, ScanRecordStore.getInstance(app).getRecordCount());
    }

    @Test
    public void deleteRowWhoseFileCannotBeDeletedKeepsTheRecord() throws Exception {
        // A split-APK directory: File.delete() cannot remove it while it holds base.apk.
        Properties config = new Properties();
        config.load(getClass().getResourceAsStream("/com/android/tools/test_config.properties"));
        File dir = new File(app.getFilesDir(), "found");
        assertTrue(dir.mkdir());
        Files.copy(new File(config.getProperty("android_resource_apk")).toPath(), new File(dir, "base.apk").toPath());
        record(app.getPackageName(), dir.getPath(), false, PsOperatorType.ePSOperator_Delete);

        DangerAppActivity a = Robolectric.buildActivity(DangerAppActivity.class).setup().get();
        await(() -> a.listView.getAdapter().getCount() == 1);
        // Clicking the row leaves the directory in place and keeps its record with the Delete
        // operator.
        a.listView.performItemClick(null, 0, 0);
        assertTrue(dir.exists());
        assertEquals(1, ScanRecordStore.getInstance(app).getRecordCount());
        assertEquals(PsOperatorType.ePSOperator_Delete,
                ((AppScanInfo) ScanRecordStore.getInstance(app).getRecords().get(dir.getPath())).verdict.operator);
    }

    @Test
    public void dangerDialogForAnAppNoLongerInstalledClosesWithoutShowing() {
        // No package of this name is installed.
        Intent open = new Intent(app, DangerAppDialog.class).putExtra("packageName", "com.example.gone");
        DangerAppDialog d = Robolectric.buildActivity(DangerAppDialog.class, open).setup().get();
        // The dialog activity finishes at once, and no dialog was shown.
        assertTrue(d.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void installOfflineOfEicarLogsDangerShowsDialogAndLogRowDeletes() throws Exception {
        install("com.example.eicar", EICAR);
        offline();
        // Robolectric drops manifest-filter data on delivery, so the system's broadcast is handed to
        // the receiver the manifest matches for it.
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.eicar"));
        // Calls the first matching receiver directly with the package-added intent.
        shadowOf(app).getReceiversForIntent(added).get(0).onReceive(app, added);
        Intent dialog = null;
        // Polls up to 300 times at 50 ms for the danger dialog activity that the receiver's scan
        // starts.
        for (int i = 0; i < 300 && dialog == null; i++) {
            Thread.sleep(50);
            idle();
            dialog = next();
        }
        assertEquals(DangerAppDialog.class.getName(), dialog.getComponent().getClassName());
        assertEquals("com.example.eicar", dialog.getStringExtra("packageName"));
        DangerAppDialog d = Robolectric.buildActivity(DangerAppDialog.class, dialog).setup().get();
        // The Uninstall button is the dialog layout's own positive_button (the list row holds another).
        ((ViewGroup) d.dialog.findViewById(R.id.danger_dialog_listview).getParent()).getChildAt(2).performClick();
        // The Uninstall click starts a delete for the installed package.
        assertEquals(Uri.parse("package:com.example.eicar"), shadowOf(d).getNextStartedActivity().getData());

        // The defence log lists the row; its tip dialog deletes it.
        DefenseLogActivity log = Robolectric.buildActivity(DefenseLogActivity.class).setup().get();
        // Waits for the defence log to hold one entry. Clicking that entry opens a tip dialog
        // whose positive button deletes it.
        await(() -> log.logList.size() == 1);
        log.listView.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        // Opens the same database, anti_scan_db at version 2, to check that the defenselog table
        // is now empty.
        SQLiteDatabase db = new DefenseLogDbHelper(app, "anti_scan_db", null, 2).getReadableDatabase();
        Cursor rows = db.query("defenselog", null, null, null, null, null, null);
        assertEquals(0, rows.getCount());
        rows.close();
    }

    @Test
    public void safeInstallWhenOnlineGetsSafeNotification() throws Exception {
        install("com.example.good", "harmless");
        // The server knows only another file's hash, so this package is not flagged.
        server = CloudScanServerStandIn.start(md5("something else"));
        // scanPackage takes the package-added data string, which is "package:" followed by the
        // name.
        new InstallDefenseMonitor(app).scanPackage("package:com.example.good");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // The text of the first posted notification ends with the R.string.safe text.
        assertTrue(shadowOf(n).getContentText().toString().endsWith(app.getString(R.string.safe)));
    }

    @Test
    public void settingsSwitchesAndDailyModeScheduleTheAlarm() throws Exception {
        AntiScanSettingActivity s = Robolectric.buildActivity(AntiScanSettingActivity.class).setup().get();
        ListView switches = s.findViewById(R.id.listview1);
        // Rows 0 and 1 of the first list are the install-defence switch and the deep-scan switch.
        switches.performItemClick(null, 0, 0);
        switches.performItemClick(null, 1, 1);
        assertEquals(false, AppPreferences.getInstance(app).isAppInstallDefense());
        assertEquals(true, AppPreferences.getInstance(app).isDeepScan());

        ListView schedule = s.findViewById(R.id.listview2);
        schedule.performItemClick(null, 0, 0);
        ScanModeDialog mode = (ScanModeDialog) ShadowDialog.getLatestDialog();
        ((ListView) mode.findViewById(R.id.weekday_listview)).performItemClick(null, 1, 1);
        // Picks weekday-list row 1 and confirms; the idle lets queued work run before the
        // preference and alarm checks.
        mode.findViewById(R.id.positive_button).performClick();
        idle();
        assertEquals(1, AppPreferences.getInstance(app).getScheduleScanMode());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // Mode 1 schedules a repeating alarm with a one-day interval, and its pending intent
        // carries the schedule_scan action.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        assertEquals("jp.velberia.kmsplus.schedule_scan", shadowOf(alarm.operation).getSavedIntent().getAction());
    }

    @Test
    public void scheduledScanAlarmPostsNotificationTenOpeningScanScreen() throws Exception {
        install("com.example.bad", "cloud malware");
        server = CloudScanServerStandIn.start(md5("cloud malware"));
        // setPackage limits the broadcast to this app's own receivers.
        app.sendBroadcast(new Intent("jp.velberia.kmsplus.schedule_scan").setPackage(app.getPackageName()));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The scheduled scan finishes in the background, so the test waits for notification id 10.
        await(() -> { return shadowOf(nm).getNotification(10) != null; });
        Notification n = shadowOf(nm).getNotification(10);
        assertTrue(shadowOf(n).getContentText().toString().startsWith(app.getString(R.string.schedule_scan_danger)));
        // The notification's content intent opens the scan screen.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(AntiScanMainActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void offlineVerdictFromAssetSignatureAndCloudCache() throws Exception {
        String eicar = install("com.example.eicar", EICAR);
        String other = install("com.example.other", "other");
        FileHashScanner scanner = FileHashScanner.getInstance(app);
        // The EICAR file matches a bundled signature and yields result 3. An unknown file yields
        // result 1 with its MD5 filled in.
        assertEquals(3, scanner.scanFile(eicar).result);
        ScanVerdict v = scanner.scanFile(other);
        assertEquals(1, v.result);
        assertEquals(md5("other"), HashUtil.toHex(v.md5));
        // Storing result 2 for that MD5 in VerdictCache turns the next scan of the same file into
        // result 2, so a cached verdict wins over the plain default.
        VerdictCache.getInstance().putVerdict(v.md5, 2);
        assertEquals(2, scanner.scanFile(other).result);
    }

    @Test
    public void signatureRecordsSplitAcrossShortReadsAreAllLoaded() throws Exception {
        byte[] first = MessageDigest.getInstance("MD5").digest("first".getBytes("ISO-8859-1"));
        byte[] second = MessageDigest.getInstance("MD5").digest("second".getBytes("ISO-8859-1"));
        // Two 16-byte MD5 digests placed back to back form two signature records, 32 bytes in all.
        byte[] both = new byte[32];
        System.arraycopy(first, 0, both, 0, 16);
        System.arraycopy(second, 0, both, 16, 16);
        // a stream that hands over 8 bytes per read, as a slow asset stream may
        InputStream in = new ByteArrayInputStream(both) {
            @Override
            public synchronized int read(byte[] b, int off, int len) {
                // Caps each read at 8 bytes, so every 16-byte record arrives over two reads.
                return super.read(b, off, Math.min(len, 8));
            }
        };
        DangerSignatureLoader loader = new DangerSignatureLoader();
        // countSignatures is private and is called by reflection. It must count both records and
        // add both to the loader.
        int count = ReflectionHelpers.callInstanceMethod(loader, "countSignatures",
                ReflectionHelpers.ClassParameter.from(InputStream.class, in));
        assertEquals(2, count);
        assertTrue(loader.contains(ByteBuffer.wrap(first)));
        assertTrue(loader.contains(ByteBuffer.wrap(second)));
    }

    @Test
    public void receiverHandlesBootScreenAndBurglarAlarmAndAppContextSetsVariant() {
        assertTrue(app instanceof AppContext);
        // The test application is an AppContext and has already set variant 300.
        assertEquals(300, AppVariant.variant);

        AntiBroadcastReceiver r = new AntiBroadcastReceiver();
        // Boot completed starts PhoneSafeService.
        r.onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(PhoneSafeService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The burglar alarm starts the service with action burglar_alarm and passes the start flag
        // through.
        r.onReceive(app, new Intent("jp.velberia.kmsplus.burglar.alarm").putExtra("start", true));
        Intent alarm = shadowOf(app).getNextStartedService();
        assertEquals("burglar_alarm", alarm.getStringExtra("action"));
        assertTrue(alarm.getBooleanExtra("start", false));
        r.onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
        // Screen on and screen off write the "scrren" key in the phone_safe preferences. Each
        // check reads with the opposite default, so a missing key fails.
        assertTrue(app.getSharedPreferences("phone_safe", 0).getBoolean("scrren", false));
        r.onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
        assertEquals(false, app.getSharedPreferences("phone_safe", 0).getBoolean("scrren", true));
    }
}
