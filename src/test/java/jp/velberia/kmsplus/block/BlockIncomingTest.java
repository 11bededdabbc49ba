/*
 * Drives the block feature from the incoming side: simulated ringing calls with call-log rows, and
 * SMS broadcasts built from a fixed PDU, reach the service that each test creates. The service is
 * expected to notify, move records into block.db and either abort or pass on the broadcast. The
 * last two tests call BlockChecker directly to pin down how list states, scopes, block modes and
 * the night window decide a verdict. Every test starts and ends with reset singletons and uses the
 * block.db helpers of BlockScreensTest, so rows added through list() reach the stores only once
 * they load or reload.
 */
package jp.velberia.kmsplus.block;

import static jp.velberia.kmsplus.block.BlockScreensTest.await;
import static jp.velberia.kmsplus.block.BlockScreensTest.exec;
import static jp.velberia.kmsplus.block.BlockScreensTest.query;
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
import android.database.Cursor;
import android.provider.CallLog;
import android.provider.Telephony;
import android.telephony.TelephonyManager;

import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

import jp.velberia.kmsplus.PhoneSafeService;
import jp.velberia.kmsplus.privacy.SystemStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlockIncomingTest {
    /** SMS-DELIVER PDU: "Hi there" from 08011112222. */
    static final String PDU = "00040B818010112122F200006221910000000008C834888E2ECBCB";
    Application app;
    PhoneBlockSettings settings;
    /**
     * Counts SMS broadcasts that reached the priority -1 receiver, that is, ones no earlier
     * receiver aborted; JUnit makes a new instance per test, so it starts at 0.
     */
    int passedOn;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        BlockScreensTest.resetSingletons();
        settings = PhoneBlockSettings.getInstance(app);
    }

    /** Leaves no cached lists or settings behind for other areas' tests. */
    @After
    public void tearDown() throws Exception {
        BlockScreensTest.resetSingletons();
    }

    /**
     * Adds a list row with an empty name straight into block.db; the cached BlockContactStore does
     * not see it until it loads or is told to reload, as the SMS test does.
     */
    void list(String number, int state, int scope) {
        exec(app, "INSERT INTO privacy_contact(contact_name, phone_num, state, block_mode) VALUES ('', ?, ?, ?)",
                number, state, scope);
    }

    /**
     * Returns the text of the most recently posted notification, or null while none has been
     * posted, which lets await poll on it.
     */
    String lastNotification() {
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        return all.isEmpty() ? null : shadowOf(all.get(all.size() - 1)).getContentText().toString();
    }

    /**
     * Puts the phone into the ringing state for the number before writing the matching call-log
     * row, so the service sees the ring before the entry it may move or keep.
     */
    void ringAndLog(String number, int type, long duration) {
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
        ContentValues call = new ContentValues();
        call.put("number", number);
        call.put("date", System.currentTimeMillis());
        call.put("duration", duration);
        call.put("type", type);
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
    }

    /**
     * Counts every call-log row through the content resolver; the cursor is closed so repeated
     * calls don't leak it.
     */
    int callLogSize() {
        Cursor c = app.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void blockedCallMovesFromCallLogToBlockDbAndShortCallIsBlacklisted() throws Exception {
        // Registers SystemStore under the call_log authority so the CallLog inserts and queries
        // below reach a working provider.
        Robolectric.setupContentProvider(SystemStore.class, "call_log");
        list("0311112222", 1, 0);
        // Turns on the short-call rule that the second call below, lasting 2 seconds, depends on.
        settings.setDuration3Sec(true);
        Robolectric.buildService(PhoneSafeService.class).create();

        // A missed call from a listed number is expected to raise the call notification, land in
        // block.db's calls table and leave the call log empty.
        ringAndLog("0311112222", CallLog.Calls.MISSED_TYPE, 0);
        await(() -> lastNotification() != null);
        assertEquals(app.getString(com.ikingsoftjp.mguardprooem9.R.string.phone_block_call_notification, "0311112222"),
                lastNotification());
        assertEquals("0311112222;", query(app, "SELECT number FROM calls"));
        assertEquals(0, callLogSize());

        // An unlisted incoming call of 2 seconds stays in the call log (size 1), while its number
        // is added to the list with state 1 in the background, hence the wait.
        ringAndLog("0399990000", CallLog.Calls.INCOMING_TYPE, 2);
        await(() -> query(app, "SELECT phone_num, state FROM privacy_contact WHERE phone_num='0399990000'")
                .equals("0399990000,1;"));
        assertEquals(1, callLogSize());
    }

    void receiveSms() {
        // Turns the hex PDU into bytes two characters at a time, so the array is half the string's
        // length.
        byte[] pdu = new byte[PDU.length() / 2];
        for (int i = 0; i < pdu.length; i++) {
            pdu[i] = (byte) Integer.parseInt(PDU.substring(2 * i, 2 * i + 2), 16);
        }
        // Sent ordered so a receiver with higher priority can abort it before the test's counting
        // receiver runs.
        app.sendOrderedBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION).putExtra("pdus", new Object[] {pdu}), null);
    }

    @Test
    public void blockedSmsIsAbortedNotifiedAndSavedByListOrKeyword() throws Exception {
        Robolectric.buildService(PhoneSafeService.class).create();
        // Priority -1 places this receiver after receivers of default priority, so it only counts
        // messages nobody aborted.
        IntentFilter last = new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        last.setPriority(-1);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                passedOn++;
            }
        }, last);

        // With no list entry and keyword blocking off, the message must pass through.
        receiveSms();
        await(() -> passedOn == 1);

        // The service's observer reloads the cached keywords after the store announces the change.
        PhoneBlockKeywordStore.getInstance(app).addKeyword("there");
        await(() -> PhoneBlockKeywordStore.getInstance(app).getKeywords().contains("there"));
        // With keyword blocking on and "there" in the body, the message must be aborted (passedOn
        // stays 1), saved with sender and body, and notified.
        settings.setKeywordBlock(true);
        receiveSms();
        await(() -> query(app, "SELECT address, body FROM sms").equals("08011112222,Hi there;"));
        assertEquals(1, passedOn);
        assertEquals(app.getString(com.ikingsoftjp.mguardprooem9.R.string.phone_block_sms_notification, "08011112222"),
                lastNotification());

        settings.setKeywordBlock(false);
        // Keyword blocking is off again, so only the list row with scope 2 can block this one;
        // reload makes the cached store see the directly inserted row.
        list("08011112222", 1, 2);
        BlockContactStore.getInstance(app).reload();
        receiveSms();
        await(() -> query(app, "SELECT count(*) FROM sms").equals("2;"));
        assertEquals(1, passedOn);
    }

    @Test
    public void modesListsAndScopesDecideCallsAndSms() {
        // Per these assertions, a state 1 row with scope 2 blocks SMS but not calls, the SMS match
        // ignores the dashes in 03-1111-2222, and an unlisted number passes in the default mode.
        list("0311112222", 1, 2);
        list("0322223333", 2, 0);
        assertFalse(BlockChecker.isCallBlocked(app, "0311112222"));
        assertTrue(BlockChecker.isSmsBlocked(app, "03-1111-2222", "hi"));
        assertFalse(BlockChecker.isCallBlocked(app, "0344445555"));

        // Mode 1 for the first argument 1 blocks the unlisted number but spares the state 2 row;
        // modes 2 and 4 block unknown numbers too, and turning off the custom unknown-call rule
        // lets it through again.
        settings.setBlockMode(1, 1);
        assertTrue(BlockChecker.isCallBlocked(app, "0344445555"));
        assertFalse(BlockChecker.isCallBlocked(app, "0322223333"));
        settings.setBlockMode(1, 2);
        assertTrue(BlockChecker.isSmsBlocked(app, "0344445555", "hi"));
        settings.setBlockMode(1, 4);
        assertTrue(BlockChecker.isCallBlocked(app, "0344445555"));
        assertFalse(BlockChecker.isCallBlocked(app, "0322223333"));
        settings.setCustomUnknownCall(1, false);
        assertFalse(BlockChecker.isCallBlocked(app, "0344445555"));
    }

    @Test
    public void nightWindowSwitchesToTheNightRuleSet() {
        // The first window runs from the hour before the current one to 59 minutes past the next
        // hour, so now lies inside it; at 14:20 that is 13:00 to 15:59, and at 00:20 the modulo
        // gives 23:00 to 01:59 across midnight.
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        settings.setBlockMode(2, 3);
        settings.setNightDnd(true);
        settings.setNightDndStart(new TimeOfDay((hour + 23) % 24, 0));
        settings.setNightDndEnd(new TimeOfDay((hour + 1) % 24, 59));
        assertTrue(BlockChecker.isCallBlocked(app, "0344445555"));

        // Two to three hours ahead, e.g. 16:00 to 17:00 at 14:20, excludes now, so the night rule
        // set no longer applies and the unlisted number passes.
        settings.setNightDndStart(new TimeOfDay((hour + 2) % 24, 0));
        settings.setNightDndEnd(new TimeOfDay((hour + 3) % 24, 0));
        assertFalse(BlockChecker.isCallBlocked(app, "0344445555"));
    }
}
