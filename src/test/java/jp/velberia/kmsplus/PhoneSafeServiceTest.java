/*
 * Robolectric tests of PhoneSafeService's lifecycle. Create registers the SMS receivers and the
 * call-log observer; the action_fish start command adds or removes browser observers depending on
 * its "start" extra; and destroy unregisters them. The first test also checks that
 * NotificationHelper posts one notification.
 */
package jp.velberia.kmsplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.CallLog;
import android.provider.Telephony;

import java.util.HashSet;
import java.util.Set;

import jp.velberia.kmsplus.core.CallLogObserver;
import jp.velberia.kmsplus.core.MySmsReceiver;
import jp.velberia.kmsplus.core.SmsSendMessageReceiver;
import jp.velberia.kmsplus.phishing.BrowserUris;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class PhoneSafeServiceTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Singletons.reset(AppPreferences.class);
    }

    @Test
    public void serviceRegistersObserversAndReceivers() {
        Robolectric.buildService(PhoneSafeService.class).create();
        // Collects the classes of receivers whose filter takes either the SMS-received action or
        // the app's send_sms action; both receiver classes must be among them.
        Set<Class<?>> receivers = new HashSet<Class<?>>();
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            BroadcastReceiver r = w.getBroadcastReceiver();
            if (w.getIntentFilter().hasAction(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                    || w.getIntentFilter().hasAction("jp.velberia.kmsplus.send_sms")) {
                receivers.add(r.getClass());
            }
        }
        assertTrue(receivers.contains(MySmsReceiver.class));
        assertTrue(receivers.contains(SmsSendMessageReceiver.class));
        boolean callLog = false;
        // Any CallLogObserver registered on the call-log URI satisfies the check.
        for (Object o : shadowOf(app.getContentResolver()).getContentObservers(CallLog.Calls.CONTENT_URI)) {
            callLog |= o instanceof CallLogObserver;
        }
        assertTrue(callLog);

        NotificationHelper.showNotification(app, "title", "text", new Intent(app, NewMainActivity.class));
        // One call to showNotification leaves exactly one notification posted.
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void phishingActionStartsAndStopsBrowserWatch() {
        Intent start = new Intent(app, PhoneSafeService.class).putExtra("action", "action_fish").putExtra("start", true);
        ServiceController<PhoneSafeService> service = Robolectric.buildService(PhoneSafeService.class, start).create().startCommand(0, 1);
        // A start with "start" set to true registers exactly one observer on the BrowserUris
        // bookmarks URI.
        assertEquals(1, shadowOf(app.getContentResolver()).getContentObservers(BrowserUris.CHROME_BOOKMARKS_URI).size());
        // The same action without the "start" extra, sent as start id 2, removes that observer.
        service.withIntent(new Intent(app, PhoneSafeService.class).putExtra("action", "action_fish")).startCommand(0, 2);
        assertEquals(0, shadowOf(app.getContentResolver()).getContentObservers(BrowserUris.CHROME_BOOKMARKS_URI).size());
    }

    @Test
    public void secondPhishingStartWatchesOnceAndDestroyLeavesNoObservers() {
        Intent start = new Intent(app, PhoneSafeService.class).putExtra("action", "action_fish").putExtra("start", true);
        ServiceController<PhoneSafeService> service = Robolectric.buildService(PhoneSafeService.class, start).create()
                .startCommand(0, 1).startCommand(0, 2);
        // Two starts in a row must not add a second observer on either the bookmarks URI or the
        // history URI.
        assertEquals(1, shadowOf(app.getContentResolver()).getContentObservers(BrowserUris.CHROME_BOOKMARKS_URI).size());
        assertEquals(1, shadowOf(app.getContentResolver()).getContentObservers(BrowserUris.CHROME_HISTORY_URI).size());
        // After destroy, no observer remains on the call-log URI or the bookmarks URI.
        service.destroy();
        assertEquals(0, shadowOf(app.getContentResolver()).getContentObservers(CallLog.Calls.CONTENT_URI).size());
        assertEquals(0, shadowOf(app.getContentResolver()).getContentObservers(BrowserUris.CHROME_BOOKMARKS_URI).size());
    }
}
