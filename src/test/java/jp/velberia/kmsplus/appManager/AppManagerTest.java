/*
 * Robolectric tests of the app manager: user and system app pages, a package-file page that
 * deletes an APK copy from external storage, and the paid permission manager. Setup installs a
 * user app and a system-flagged app, both requesting fine location, so every page has a known
 * entry to check. Scans run off the main thread, so waitUntil polls while draining the main
 * looper, and scanned() treats a page as done only when its status line equals the formatted
 * completion string.
 */
package jp.velberia.kmsplus.appManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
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
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import jp.velberia.kmsplus.billing.util.BillingHelper;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {
    static final String NOTES = "com.example.notes";
    static final String SYS = "com.example.sys";
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Flags 0 puts NOTES on the user page; FLAG_SYSTEM puts SYS on the system page.
        install(NOTES, 0, Manifest.permission.ACCESS_FINE_LOCATION);
        install(SYS, ApplicationInfo.FLAG_SYSTEM, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        // Static flag; resetting it keeps the unpaid permission test gated whatever ran before.
        BillingHelper.paid = false;
    }

    /**
     * Label equals the package name, so rows can be matched by package; each app requests exactly
     * one permission.
     */
    void install(String pkg, int flags, String permission) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.nonLocalizedLabel = pkg;
        pi.applicationInfo.flags = flags;
        pi.requestedPermissions = new String[] {permission};
        shadowOf(app.getPackageManager()).installPackage(pi);
    }

    /**
     * Up to 600 rounds of 50 ms, about 30 s, idling the main looper so scan results posted back
     * are applied.
     */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Compares the whole status text with the completion format filled from the page's own
     * scannedCount and totalSize, so progress text never counts as done.
     */
    static boolean scanned(ProcessScanActivity page) {
        return text(page.statusView).equals(String.format(page.context.getString(R.string.strAppManagerScanCompleted),
                page.scannedCount, page.totalSize));
    }

    static String text(TextView v) {
        return v.getText().toString();
    }

    @Test
    public void installedAppsPagesOpenDetailsAndDropUninstalledApp() throws Exception {
        AppManagerMainActivity a = Robolectric.buildActivity(AppManagerMainActivity.class).setup().get();
        ProcessScanActivity user = (ProcessScanActivity) a.pages.get(0);
        waitUntil(() -> scanned(user));
        assertTrue(scanned(user));
        // Only NOTES is listed here; SYS is on the system page.
        assertEquals(1, user.items.size());
        assertEquals(NOTES, ((HashMap) user.items.get(0)).get(ProcessScanActivity.KEY_LABEL));

        View row = user.adapter.getView(0, null, new ListView(a));
        // A row click opens the settings details screen with a data URI of "package:" plus the
        // package name.
        row.performClick();
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + NOTES, details.getDataString());
        row.findViewById(R.id.layout_li_mtt_mbt_rbutton_button).performClick();
        Intent uninstall = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        // The package is removed before RESULT_OK is delivered, so the page's refresh on that
        // result no longer finds NOTES and drops its row; in the other order the row would stay.
        shadowOf(app.getPackageManager()).removePackage(NOTES);
        shadowOf(a).receiveResult(uninstall, Activity.RESULT_OK, null);
        assertTrue(user.items.isEmpty());

        a.viewPager.setCurrentItem(1);
        ProcessScanActivity system = (ProcessScanActivity) a.pages.get(1);
        waitUntil(() -> scanned(system));
        // anyMatch rather than a size check, since the system page can list other system packages
        // too.
        assertTrue(system.items.stream().anyMatch(m -> SYS.equals(((HashMap) m).get(ProcessScanActivity.KEY_LABEL))));
        // System rows hide the uninstall button.
        assertEquals(View.GONE, system.adapter.getView(0, null, new ListView(a))
                .findViewById(R.id.layout_li_mtt_mbt_rbutton_button).getVisibility());
    }

    @Test
    public void packageFilesPageDeletesCheckedFile() throws Exception {
        Properties config = new Properties();
        // The test config names a real resource APK; copying it to external storage as copy.apk
        // gives the page exactly one package file to find.
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("com/android/tools/test_config.properties")) {
            config.load(in);
        }
        File apk = new File(Environment.getExternalStorageDirectory(), "copy.apk");
        Files.copy(Paths.get(config.getProperty("android_resource_apk")), apk.toPath());

        AppManagerMainActivity a = Robolectric.buildActivity(AppManagerMainActivity.class).setup().get();
        a.viewPager.setCurrentItem(2);
        PackageManagerPage page = (PackageManagerPage) a.pages.get(2);
        // Waits both for the list and for the count label, which are updated separately.
        waitUntil(() -> page.packages.size() == 1 && text(page.countView).startsWith("1 "));
        assertEquals(1, page.packages.size());
        ListView list = (ListView) page.getRootView().findViewById(R.id.idPackageManagerInstalledPackageList);
        // Clicking the row checks it; Delete then asks for confirmation, and the positive button
        // removes the file and the list entry.
        page.adapter.getView(0, null, list).performClick();
        page.getRootView().findViewById(R.id.idPackageManagerDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(apk.exists());
        assertTrue(page.packages.isEmpty());
    }

    @Test
    public void permissionManagerIsGatedUnpaidAndOpensGroupAppsWhenPaid() throws Exception {
        // Unpaid: the group list is disabled and a purchase dialog is showing.
        PermissionActivityX gated = Robolectric.buildActivity(PermissionActivityX.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(gated.permissionView.listView.isEnabled());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        BillingHelper.paid = true;
        PermissionActivityX a = Robolectric.buildActivity(PermissionActivityX.class).setup().get();
        String finished = a.getString(R.string.app_mgr_permission_scan_finish);
        // Waits until the title shows the scan-finished text, which is set after the groups are
        // counted.
        waitUntil(() -> text(a.permissionView.titleText).equals(finished));
        ListView groups = a.permissionView.listView;
        assertTrue(groups.isEnabled());
        // the location group counts only the non-system app
        View location = a.permissionView.adapter.getView(0, null, groups);
        assertEquals("1", text((TextView) location.findViewById(R.id.tv_desc)));
        // Clicking the group opens PermissionActivity, which lists one app; clicking it opens
        // settings details for NOTES.
        groups.performItemClick(location, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), next.getComponent().getClassName());

        PermissionActivity apps = Robolectric.buildActivity(PermissionActivity.class, next).setup().get();
        ListView list = (ListView) apps.findViewById(R.id.permission_apps_list);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        Intent details = shadowOf(apps).getNextStartedActivity();
        assertEquals("package:" + NOTES, details.getDataString());
    }
}
