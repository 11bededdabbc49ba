/*
 * Robolectric tests for push notices. They cover a poll alarm that fetches a message over HTTP,
 * the parser's filters, a poll whose first reply is cut short, the saved-notices list, and GCM
 * registration and message routing. Each test starts from reset AppPreferences and a running
 * PushServerStandIn; tearDown stops that server and sets AppVariant.variant back to 300. Messages
 * come from the MSG template, whose date slot is filled per test, since a repeated date counts as
 * an already-held notice. When nothing is stored, PushDataStore returns null rather than an empty
 * list.
 */
package jp.velberia.kmsplus.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.ikingsoftjp.mguardprooem9.R;

import example.push.PushServerStandIn;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;

import jp.velberia.kmsplus.AppPreferences;
import jp.velberia.kmsplus.AppVariant;
import jp.velberia.kmsplus.PhoneSafeService;
import jp.velberia.kmsplus.Singletons;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * A format string with one slot for the date. Its version and oemid are "*", which the parser
     * accepts; the parser test swaps in specific values to see which ones it rejects.
     */
    private static final String MSG = "{\"type\":2,\"title\":\"Hello\",\"content\":\"News\","
            + "\"destination\":\"http://news.example/1\",\"version\":\"*\",\"oemid\":\"*\",\"date\":\"%s\"}";
    private Application app;
    private PushServerStandIn server;

    @Before
    public void setUp() throws Exception {
        // AppPreferences is a process-wide singleton, so it is cleared before the new application
        // of each test.
        Singletons.reset(AppPreferences.class);
        app = RuntimeEnvironment.getApplication();
        server = PushServerStandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
        // Tests change the edition, so it goes back to 300 whatever a test set.
        AppVariant.variant = 300;
    }

    private static List<?> stored(Application app) {
        return PushDataStore.getPushList(app);
    }

    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Checks the condition up to 600 times, idling the main looper and sleeping 20 ms each
        // round, so background work gets about 12 seconds. It returns quietly on timeout and
        // leaves the next assertion to fail.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void pollAlarmFetchesStoresAndShowsThePush() throws Exception {
        server.give(String.format(MSG, "2026-12-01"));
        AppVariant.variant = 100; // the legacy editions poll
        // Creating and starting the service schedules the alarms read below.
        Robolectric.buildService(PhoneSafeService.class).create().startCommand(0, 1);
        assertFalse(GcmRegistrar.isPushEnabled(app)); // no Play services here

        // The scheduler never fires alarms in a test, so the poll alarm's saved intent is
        // broadcast by hand. Alarms with other actions are skipped.
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (PushPoller.pollAction.equals(intent.getAction())) {
                app.sendBroadcast(intent);
            }
        }
        await(() -> stored(app) != null);
        assertEquals(1, stored(app).size());
        // The fetched notice pops up a dialog with its title, and the positive button opens its
        // destination URL.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Hello", ((TextView) dialog.findViewById(R.id.push_notify_dialog_title)).getText().toString());
        dialog.findViewById(R.id.push_notify_dialog_positive_button).performClick();
        assertEquals("http://news.example/1", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void parserChecksVersionOemIdAndDate() {
        PushParser p = PushParser.getInstance();
        // A foreign oemid and a version of 0.1 each make the parser drop the message, so nothing
        // is stored after these two calls.
        p.parse(app, String.format(MSG, "d1").replace("\"oemid\":\"*\"", "\"oemid\":\"other\""));
        p.parse(app, String.format(MSG, "d1").replace("\"version\":\"*\"", "\"version\":\"0.1\""));
        assertNull(stored(app));
        // Version 1.3 with this edition's analytics id as oemid passes both checks and is stored.
        p.parse(app, String.format(MSG, "d1").replace("\"version\":\"*\"", "\"version\":\"1.3\"")
                .replace("\"oemid\":\"*\"", "\"oemid\":\"" + AppVariant.getAnalyticsId() + "\""));
        p.parse(app, String.format(MSG, "d1")); // same date: already had
        assertEquals(1, stored(app).size());
        // muted: stored without a dialog
        AppPreferences.getInstance(app).setPopupNotification(false);
        ShadowAlertDialog.reset();
        // A new date counts as a new notice, so d2 is stored even with popups turned off.
        p.parse(app, String.format(MSG, "d2"));
        assertEquals(2, stored(app).size());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aRetriedPollParsesTheWholeBody() throws Exception {
        String body = String.format(MSG, "d3");
        // A local server on a free loopback port with a backlog of 5 answers exactly two requests
        // and then ends its thread.
        ServerSocket ss = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            try {
                for (int i = 0; i < 2; i++) {
                    try (Socket s = ss.accept()) {
                        // The request is read once into a 4096-byte buffer and not parsed; both
                        // replies are fixed in advance.
                        s.getInputStream().read(new byte[4096]);
                        // the first answer is cut short of its Content-Length
                        String part = i == 0 ? body.substring(0, 20) : body;
                        OutputStream os = s.getOutputStream();
                        // Both replies declare the full body length. The first therefore ends 20
                        // characters in, short of its Content-Length, when the socket closes.
                        os.write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length()
                                + "\r\nConnection: close\r\n\r\n" + part).getBytes("UTF-8"));
                        os.flush();
                    }
                }
            } catch (Exception e) {
                // test ends
            }
        });
        t.start();
        // The push.server system property sends the poller to this local server.
        System.setProperty("push.server", "http://127.0.0.1:" + ss.getLocalPort());
        new PushPoller(app).start();
        await(() -> stored(app) != null);
        ss.close();
        // One stored notice means the full body from the second reply was parsed.
        assertEquals(1, stored(app).size());
    }

    @Test
    public void noticesListOpensAndDeletes() throws Exception {
        // Saves one notice of type 2 with a title, content and destination URL before the list
        // screen opens.
        PushDataStore.savePush(app, 2, "T1", "C1", "http://news.example/1");
        ViewNotificationActivity a = Robolectric.buildActivity(ViewNotificationActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.show_notification_list);
        // The list loads asynchronously, so the test waits until its one row appears.
        await(() -> list.getCount() == 1);
        list.performItemClick(null, 0, 0);
        assertEquals("http://news.example/1", shadowOf(a).getNextStartedActivity().getDataString());

        // A long click asks to delete the notice. Confirming empties both the list and the store,
        // which then reads back as null.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, list.getCount());
        assertNull(stored(app));
    }

    @Test
    public void gcmRegistersAndHandsMessagesToTheService() throws Exception {
        // A package with this name is installed so that registerIfNeeded finds push support
        // present.
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(gms);
        GcmRegistrar.registerIfNeeded(app);
        // The registration id arrives asynchronously and reads as the given default "" until then.
        await(() -> !GcmRegistrar.getRegistrationId(app, "").isEmpty());
        String regId = GcmRegistrar.getRegistrationId(app, "");
        // The server records each registration request, and the first must carry regId= with the
        // id the registrar saved.
        assertTrue(server.registrations().get(0).contains("regId=" + regId));

        // A c2dm RECEIVE broadcast carrying a message extra should be forwarded to
        // GcmIntentService.
        Intent msg = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", String.format(MSG, "d4"));
        app.sendBroadcast(msg);
        ShadowLooper.idleMainLooper();
        Intent toService = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), toService.getComponent().getClassName());
        // Running that service must pass the same message on to another service, with its action
        // extra set to action_push_handle.
        Robolectric.buildIntentService(GcmIntentService.class, toService).create().handleIntent();
        Intent handled = shadowOf(app).getNextStartedService();
        assertEquals("action_push_handle", handled.getStringExtra("action"));
        assertEquals(String.format(MSG, "d4"), handled.getStringExtra("message"));
    }
}
