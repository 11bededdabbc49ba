/*
 * Tests how hidden contacts are handled while PhoneSafeService runs. An SMS from the hidden number
 * is kept from later receivers, stored in privacy.db and announced with the configured text, while
 * another sender's SMS passes through. A ringing call from the number silences the ringer, or
 * posts the call notice under handle method 2. System SMS and call-log rows for the number are
 * moved into the private database. setUp registers SystemStore for the sms and call_log
 * authorities and imports the one contact before the service is created.
 */
package jp.velberia.kmsplus.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.Telephony;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import jp.velberia.kmsplus.PhoneSafeService;

@RunWith(RobolectricTestRunner.class)
public class PrivacyIncomingTest {
    /**
     * Shared with PrivacySpaceTest so that both tests hide the same number.
     */
    static final String NUM = PrivacySpaceTest.NUM;
    /** SMS-DELIVER PDUs: "Secret hello" from 09012345678, "Hi there" from 08011112222. */
    static final String PRIVATE_PDU = "00040B819010325476F80000622191000000000CD3F2585EA683D06536FB0D";
    static final String OTHER_PDU = "00040B818010112122F200006221910000000008C834888E2ECBCB";
    Application app;
    NotificationManager notifications;
    /**
     * Counts deliveries to the low-priority receiver registered in the SMS test. It is a field
     * because an anonymous class cannot change a local variable.
     */
    int passedOn;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(SystemStore.class, "sms");
        Robolectric.setupContentProvider(SystemStore.class, "call_log");
        ContactEntryList list = new ContactEntryList();
        list.addContact(NUM, "Alice", 0);
        PrivacyDatabase.importContacts(app, "privacy.db", list, 0, false, false);
        Robolectric.buildService(PhoneSafeService.class).create();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    int privateCount(String table) {
        return PrivacySpaceTest.count(PrivacyDatabase.openDatabase(app, "privacy.db", false)
                .rawQuery("SELECT * FROM " + table, null));
    }

    String lastNotificationText() {
        List<Notification> all = shadowOf(notifications).getAllNotifications();
        // Returns the content text of the newest posted notification, or null when none has been
        // posted.
        return all.isEmpty() ? null : shadowOf(all.get(all.size() - 1)).getContentText().toString();
    }

    void receiveSms(String hexPdu) {
        // Each pair of hex digits becomes one byte. For example, "ff" parses to 255 and the cast
        // turns it into -1. Integer division drops an odd trailing digit.
        byte[] pdu = new byte[hexPdu.length() / 2];
        for (int i = 0; i < pdu.length; i++) {
            pdu[i] = (byte) Integer.parseInt(hexPdu.substring(2 * i, 2 * i + 2), 16);
        }
        // Sent as an ordered broadcast so that a higher-priority receiver can abort it before
        // lower-priority ones run.
        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION).putExtra("pdus", new Object[] {pdu});
        app.sendOrderedBroadcast(sms, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void smsFromPrivateContactIsAbortedStoredAndNotifiedOthersPassOn() {
        IntentFilter last = new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        // Priority -1 places this receiver after any registered at the default priority 0, so it
        // runs only when no earlier receiver aborted the message.
        last.setPriority(-1);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                passedOn++;
            }
        }, last, Context.RECEIVER_EXPORTED);

        receiveSms(PRIVATE_PDU);
        assertEquals(0, passedOn);
        assertEquals(1, privateCount("sms"));
        assertEquals(new PrivacySettings(app).getString("privacy_sms_notify", null), lastNotificationText());

        receiveSms(OTHER_PDU);
        assertEquals(1, passedOn);
        assertEquals(1, privateCount("sms"));
    }

    @Test
    public void ringingPrivateContactIsMutedOrHungUpWithNotification() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Starts from normal ringer mode, so a change to silent can only come from handling this
        // ring.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, NUM);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertEquals(null, lastNotificationText());

        new PrivacySettings(app).putInt("calls_handle_method", 2);
        // The same ringing state again, now handled under calls_handle_method 2.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, NUM);
        assertEquals(new PrivacySettings(app).getString("privacy_call_notify", null), lastNotificationText());
    }

    @Test
    public void observersMovePrivateContactsNewSmsAndCallsIntoPrivateDb() throws Exception {
        ContentValues v = new ContentValues();
        v.put("address", NUM);
        v.put("body", "synced");
        v.put("date", 5L);
        app.getContentResolver().insert(Uri.parse("content://sms/"), v);
        v = new ContentValues();
        v.put("number", NUM);
        v.put("date", 6L);
        v.put("type", CallLog.Calls.MISSED_TYPE);
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, v);
        // Waits until both rows have moved, a notification has been posted, and neither scanning
        // map still holds a true entry, so no scan is still running when the asserts read the
        // stores.
        PrivacySpaceTest.waitUntil(() -> privateCount("sms") == 1 && privateCount("calls") == 1
                && lastNotificationText() != null && !PrivacyDatabase.smsScanning.containsValue(true)
                && !PrivacyDatabase.callScanning.containsValue(true));
        assertEquals(0, PrivacySpaceTest.count(app.getContentResolver()
                .query(CallLog.Calls.CONTENT_URI, null, null, null, null)));
        assertEquals(new PrivacySettings(app).getString("privacy_call_notify", null), lastNotificationText());
    }
}
