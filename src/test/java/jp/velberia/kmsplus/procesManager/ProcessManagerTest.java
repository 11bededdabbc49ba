/*
 * Robolectric tests for the process manager screen, run against a fake process table. setUp
 * installs one user package and one system package and reports three processes, two of them under
 * the user package. startScanned builds the activity and pumps the main looper until its
 * background scan ends. The tests then check the user and system lists, the details screen a row
 * click opens, killing a checked process through the confirm dialog, a refresh rescan, and that
 * both comparators rank an item equal to itself. MemoryShadow supplies per-process memory figures
 * that the framework's default leaves out.
 */
package jp.velberia.kmsplus.procesManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Debug;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;


import com.ikingsoftjp.mguardprooem9.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProcessManagerTest.MemoryShadow.class)
public class ProcessManagerTest {
    /** Memory of each process: the framework's default answers none. */
    @Implements(ActivityManager.class)
    public static class MemoryShadow extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            // Each pid gets its own MemoryInfo whose otherPss equals the pid, so the figures
            // differ per process and are predictable: pid 102 reports 102.
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                infos[i].otherPss = pids[i];
            }
            return infos;
        }
    }

    static final String NOTES = "com.example.notes";
    static final String SYS = "com.example.sys";
    Application app;
    ActivityManager am;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        am = app.getSystemService(ActivityManager.class);
        // NOTES gets no flags and counts as a user app. SYS carries FLAG_SYSTEM, which is what
        // should place it in the system list.
        install(NOTES, 0);
        install(SYS, ApplicationInfo.FLAG_SYSTEM);
        // Pids 101 and 103 both belong to NOTES, the second as its ":remote" process. A scan
        // should therefore yield two user entries and one system entry.
        shadowOf(am).setProcesses(Arrays.asList(process(NOTES, 101), process(SYS, 102), process(NOTES + ":remote", 103)));
    }

    void install(String pkg, int flags) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        // A non-localized label gives each package a display name without a string resource, here
        // the package name itself.
        pi.applicationInfo.nonLocalizedLabel = pkg;
        pi.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(pi);
    }

    static ActivityManager.RunningAppProcessInfo process(String name, int pid) {
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(name, pid,
                new String[] {name.split(":")[0]});
        p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        return p;
    }

    ProcessManageActivity startScanned() throws InterruptedException {
        ProcessManageActivity a = Robolectric.buildActivity(ProcessManageActivity.class).setup().get();
        // The scan runs off the main thread. Sleeping 50 ms and idling the looper up to 300 times
        // gives it about 15 seconds to post its result; the assertion below fails if it is still
        // scanning.
        for (int i = 0; i < 300 && a.scanning; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(a.scanning);
        return a;
    }

    @Test
    public void listsUserAndSystemProcessesKillsCheckedOnesAndOpensDetails() throws Exception {
        ProcessManageActivity a = startScanned();
        assertEquals(2, a.userList.size());
        assertEquals(1, a.systemList.size());
        assertEquals(SYS, ((ProcessItem) a.systemList.get(0)).getPackagePath());

        ListView list = new ListView(a);
        // Building row 0 through the adapter with a throwaway ListView parent gives the same view
        // and tag the screen would show, without laying out the list.
        View row = a.userAdapter.getView(0, null, list);
        // Clicking the row body should open the system app-details screen for that row's package,
        // here NOTES.
        row.performClick();
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + NOTES, details.getDataString());

        // Ticking the row's checkbox marks it, and the kill button then asks for confirmation in a
        // dialog.
        row.findViewById(R.id.idItemCheckBox).performClick();
        a.findViewById(R.id.idProcessKillButton).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // the checked process is gone once killed
        String killed = ((ProcessItem) row.getTag()).getProcessName();
        // The shadow process table keeps every process until told otherwise. Removing the checked
        // one before confirming makes the table match what the kill leaves, which the counts below
        // are checked against.
        List<ActivityManager.RunningAppProcessInfo> left = new ArrayList<>(am.getRunningAppProcesses());
        left.removeIf(p -> p.processName.equals(killed));
        shadowOf(am).setProcesses(left);
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, a.userList.size());
        // The process count drops from three to two after one kill.
        assertEquals(2, a.processCount);

        // refresh rescans what is running now; its image stands in the settings slot alone
        assertEquals(View.GONE, a.findViewById(R.id.layout_header_setting_text).getVisibility());
        // The header settings slot starts a new scan of the trimmed table; the same bounded loop
        // waits for it.
        a.findViewById(R.id.layout_header_setting_layout).performClick();
        for (int i = 0; i < 300 && a.scanning; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only the surviving NOTES process and SYS remain, one in each list.
        assertEquals(1, a.userList.size());
        assertEquals(1, a.systemList.size());
    }

    @Test
    public void equalMemoryCountsAsEqualWhenSorting() throws Exception {
        ProcessManageActivity a = startScanned();
        ProcessItem p = (ProcessItem) a.userList.get(0);
        // Each comparator must return 0 for an item compared with itself. Both are built with a
        // null argument, and this comparison runs with it.
        assertEquals(0, new UserProcessComparator(null).compare(p, p));
        assertEquals(0, new SystemProcessComparator(null).compare(p, p));
    }
}
