/*
 * Robolectric tests that drive the app-lock feature from end to end: the paid password gate, the
 * two-page lock list, the settings list, the foreground watcher and the lock overlay with intruder
 * capture. Each test starts from a setup that stores the MD5 hex of "1234" as the password,
 * installs a launcher app and a home app in the shadow package manager, and registers a back and a
 * front camera. Background loading is awaited by polling waitUntil while the main looper is
 * drained. The static flags BillingHelper.paid and AppLockStatus.unlockedPackage are reset around
 * each test so that one test's state does not carry into the next.
 */
package jp.velberia.kmsplus.appLock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import jp.velberia.kmsplus.AppPreferences;
import jp.velberia.kmsplus.HashUtil;
import jp.velberia.kmsplus.PhoneSafeService;
import jp.velberia.kmsplus.billing.util.BillingHelper;
import jp.velberia.kmsplus.privacy.PrivacySettings;

@RunWith(RobolectricTestRunner.class)
public class AppLockTest {
    /**
     * The one lockable launcher app; the watcher and overlay tests compare the "pkg" extra and the
     * stored intruder package against it.
     */
    static final String BANK = "com.example.bank";
    Application app;
    AppPreferences prefs;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = AppPreferences.getInstance(app);
        // The password is stored as the MD5 hex digest, so typing "1234" later matches, while
        // "9999" and "0000" do not.
        new PrivacySettings(app).putString("password", md5("1234"));
        PackageManager pm = app.getPackageManager();
        // BANK resolves for the launcher category and a second app only for the home category; the
        // lock list test expects exactly one entry, so only BANK must be listed.
        addApp(BANK, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        addApp("com.example.home", new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        // Camera 0 keeps the default CameraInfo and camera 1 is marked front-facing; the overlay
        // test checks that id 1 is the one opened.
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        // Static state: the watcher and overlay tests set it, and it would otherwise still hold
        // BANK in a later test.
        AppLockStatus.unlockedPackage = null;
    }

    @After
    public void tearDown() {
        // Static flag: a paid test left unreset would open the gate in a test that expects it
        // closed.
        BillingHelper.paid = false;
    }

    /**
     * Installs pkg with its package name as label, then makes it resolve for the given filter
     * through an activity named pkg + ".Main". The install serves package lookups and the resolve
     * entry serves intent queries, so both are needed.
     */
    void addApp(String pkg, Intent filter) {
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = pkg;
        ai.nonLocalizedLabel = pkg;
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = ai;
        shadowOf(app.getPackageManager()).installPackage(pi);
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = pkg;
        ri.activityInfo.name = pkg + ".Main";
        ri.activityInfo.applicationInfo = ai;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(filter, ri);
    }

    /**
     * Uses the same hex encoding as the app's HashUtil, so the stored value matches whatever the
     * gate compares against; getBytes uses the default charset, which is fine for ASCII digits.
     */
    static String md5(String s) throws Exception {
        MessageDigest d = MessageDigest.getInstance("MD5");
        d.update(s.getBytes());
        return HashUtil.toHexString(d.digest());
    }

    /**
     * Polls up to 300 times at 50 ms, about 15 s, idling the main looper each round so results
     * posted from background threads are delivered. A timeout returns silently, and the caller's
     * next assertion reports it.
     */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Runs the gate through setup and then idles the looper so that dialogs posted during startup
     * are already showing when the test checks them.
     */
    AppLockPwdActivity gate() {
        AppLockPwdActivity a = Robolectric.buildActivity(AppLockPwdActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void gateStaysClosedUnpaidAndOpensListWhenPaid() throws Exception {
        // Unpaid: the input is disabled and a purchase dialog is up. The second half repeats the
        // check with paid set.
        AppLockPwdActivity a = gate();
        assertFalse(a.pwdInput.isEnabled());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // cancelling the purchase dialog closes the gate
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());

        BillingHelper.paid = true;
        a = gate();
        assertTrue(a.pwdInput.isEnabled());
        a.pwdInput.setText("9999");
        a.okButton.performClick();
        assertEquals(a.getString(R.string.app_lock_pwd_error), a.hintView.getText().toString());
        // A wrong password only shows the error hint; getNextStartedActivity consumes the queue,
        // so null here means nothing was started.
        assertNull(shadowOf(a).getNextStartedActivity());
        a.pwdInput.setText("1234");
        a.okButton.performClick();
        assertEquals(AppLockActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lockListLocksAndReleasesAndClosesOnScreenOff() throws Exception {
        AppLockActivity a = Robolectric.buildActivity(AppLockActivity.class).setup().get();
        // Opening the list starts PhoneSafeService with the extra "action" set to
        // "action_app_lock".
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(PhoneSafeService.class.getName(), service.getComponent().getClassName());
        assertEquals("action_app_lock", service.getStringExtra("action"));

        // Page 0 holds unlocked apps and page 1 holds locked ones; clicking the row button moves
        // an app between them.
        AppLockSubPage noLock = (AppLockSubPage) a.pages.get(0);
        AppLockSubPage hasLock = (AppLockSubPage) a.pages.get(1);
        waitUntil(() -> noLock.items.size() == 1);
        assertEquals(1, noLock.items.size());
        // Idled again because the count hint is updated after the items arrive.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ロック中：0 未ロック：1", noLock.hintView.getText().toString());
        // The row's lock button writes BANK to the database and removes it from the unlocked page
        // in the same click.
        noLock.releaseAdapter.getView(0, null, noLock.listView)
                .findViewById(R.id.layout_app_lock_button).performClick();
        assertEquals(Collections.singletonList(BANK), new AppLockDatabase(app).queryLockedPackages());
        assertTrue(noLock.items.isEmpty());

        // Switching pages makes the locked page load; pressing its button releases BANK and
        // empties the table.
        a.pager.setCurrentItem(1);
        waitUntil(() -> hasLock.items.size() == 1);
        hasLock.releaseAdapter.getView(0, null, hasLock.listView)
                .findViewById(R.id.layout_app_lock_button).performClick();
        assertTrue(new AppLockDatabase(app).queryLockedPackages().isEmpty());

        // The list is registered for screen-off and finishes itself when the broadcast arrives.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void settingsToggleIntruderPhotoAndPickWrongPasswordCount() {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.cl_applock_setting);
        // The intruder switch starts on; a click on item 0 toggles it off, and item 1 opens a
        // choice dialog whose item 2 stores a wrong-password count of 2.
        assertTrue(prefs.isInvaderSwitch());
        list.performItemClick(null, 0, 0);
        assertFalse(prefs.isInvaderSwitch());
        list.performItemClick(null, 1, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(2);
        assertEquals(2, prefs.getInvaderPwdError());
    }

    @Test
    public void watcherOpensOverlayOverLockedAppButNotOverUnlockedOne() throws Exception {
        // A fake running task puts BANK's main activity on top, so the watcher sees BANK in the
        // foreground on every check.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(BANK, BANK + ".Main");
        shadowOf((ActivityManager) app.getSystemService(ActivityManager.class))
                .setTasks(Collections.singletonList(task));
        AppLockManager manager = new AppLockManager(app);
        manager.start();
        shadowOf(Looper.getMainLooper()).idle();
        // BANK is not locked yet, so the first check starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        // locking through the database reaches the running watcher
        new AppLockDatabase(app).addLockedPackage(BANK);
        // idleFor advances the looper clock by one watcher interval, which runs exactly the next
        // scheduled check.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(AppLockManager.interval));
        Intent overlay = shadowOf(app).getNextStartedActivity();
        assertEquals(AppLockLayerActivity.class.getName(), overlay.getComponent().getClassName());
        assertEquals(BANK, overlay.getStringExtra("pkg"));

        // Marking BANK as unlocked stops the overlay from being started on the next check, even
        // though BANK is still locked and on top.
        AppLockStatus.unlockedPackage = BANK;
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(AppLockManager.interval));
        assertNull(shadowOf(app).getNextStartedActivity());
        manager.stop();
        assertFalse(manager.isRunning());
    }

    @Test
    public void overlayRecordsIntruderAtLimitAndUnlockShowsIntruderScreen() throws Exception {
        // With the setting at 1, the overlay records an intruder on the second wrong try: after
        // one click the stored package is still empty, and after the second it is BANK with a
        // count of 2.
        prefs.setInvaderSwitch(true);
        prefs.setInvaderPwdError(1); // limit: 2 wrong tries
        Intent i = new Intent(app, AppLockLayerActivity.class).putExtra("pkg", BANK);
        AppLockLayerActivity a = Robolectric.buildActivity(AppLockLayerActivity.class, i).setup().get();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId()); // the front camera
        EditText pwd = (EditText) a.findViewById(R.id.app_lock_layer_pwd);
        pwd.setText("0000");
        a.findViewById(R.id.app_lock_layer_ok).performClick();
        assertEquals("", prefs.getInvaderPkg());
        a.findViewById(R.id.app_lock_layer_ok).performClick();
        assertEquals(BANK, prefs.getInvaderPkg());
        assertEquals(2, prefs.getInvaderTimes());

        // the photo the camera callback writes
        Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // The photo is written straight into the cache directory as invader.jpg, so the intruder
        // screen has a 4x4 JPEG to load.
        try (FileOutputStream out = new FileOutputStream(new File(a.getCacheDir(), "invader.jpg"))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 60, out);
        }
        // A correct password marks BANK unlocked and, because an intruder was recorded, opens
        // InvaderActivity instead of returning quietly.
        pwd.setText("1234");
        a.findViewById(R.id.app_lock_layer_ok).performClick();
        assertEquals(BANK, AppLockStatus.unlockedPackage);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(InvaderActivity.class.getName(), next.getComponent().getClassName());

        // The intruder screen is built from the very intent the overlay sent, so it shows the
        // recorded count and package.
        InvaderActivity inv = Robolectric.buildActivity(InvaderActivity.class, next).setup().get();
        TextView count = (TextView) inv.findViewById(R.id.tv_invader_pwd_error);
        assertTrue(count.getText().toString().contains("2回"));
        TextView which = (TextView) inv.findViewById(R.id.tv_invader_which_app);
        assertTrue(which.getText().toString().contains(BANK));
    }
}
