/*
 * Robolectric tests of the app log. Counters raised through AppLogAlarms appear in
 * AppLogSetActivity's list, whose first row switches the log and its alarm off. The alarm path
 * runs from AppLogShowReceiver to PhoneSafeService with action_app_log; the service shows a dialog
 * built from the counters and then zeroes them.
 */
package jp.velberia.kmsplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.format.Formatter;
import android.widget.ListView;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppLogTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Singletons.reset(AppPreferences.class);
    }

    @Test
    public void logScreenShowsRecordsAndSwitchCancelsAlarm() {
        AppLogAlarms.incrementDetectTimes(app);
        AppLogAlarms.incrementDetectTimes(app);
        AppLogAlarms.addCleanedSpace(app, 2048);
        AppLogAlarms.addCleanedSpace(app, 1024);
        AppLogSetActivity activity = Robolectric.buildActivity(AppLogSetActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.app_log_set_listview1);
        // The list holds five rows. Row 1 shows the detect count (two increments give 2), and row
        // 2 shows the summed cleaned space, 2048 + 1024 = 3072 bytes, formatted as a file size.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals(String.format(activity.getString(R.string.app_log_detect_times_lite), 2),
                ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.layout_ltext_rtext_rimage_rtext)).getText().toString());
        assertEquals(Formatter.formatFileSize(activity, 3072),
                ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.layout_ltext_rtext_rimage_rtext)).getText().toString());

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        AppLogAlarms.scheduleAppLogAlarm(app);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        assertTrue(AppPreferences.getInstance(app).isAppLogOpen());
        // With an alarm scheduled and the log preference on, clicking row 0 must clear both.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertFalse(AppPreferences.getInstance(app).isAppLogOpen());
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void alarmShowsLogNoticeAndResetsCounters() {
        AppLogAlarms.incrementDetectTimes(app);
        AppLogAlarms.addCleanedSpace(app, 4096);
        // The receiver itself shows nothing; it starts a service whose intent carries the action
        // extra, which is read back here.
        new AppLogShowReceiver().onReceive(app, new Intent("jp.velberia.kmsplus.app_log_show"));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("action_app_log", started.getStringExtra("action"));

        // startCommand(0, 1) delivers the saved intent with flags 0 and start id 1, and that is
        // what shows the dialog.
        Robolectric.buildService(PhoneSafeService.class, started).create().startCommand(0, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The detect count is formatted in as the string "1", and the space as 4096 bytes in
        // file-size form.
        assertEquals(String.format(app.getString(R.string.app_log_dialog_content), "1", Formatter.formatFileSize(app, 4096)),
                ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        // Showing the notice resets both counters to zero.
        assertEquals(0, AppLogAlarms.getDetectTimes(app));
        assertEquals(0, AppLogAlarms.getCleanedSpace(app));
    }
}
