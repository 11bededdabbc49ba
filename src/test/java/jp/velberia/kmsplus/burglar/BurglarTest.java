/*
 * Covers the anti-theft feature on Robolectric: the main screen and its pages, the four-step setup
 * wizard, settings, the explanation pages, the remote-control screen that texts another phone, SMS
 * commands received by the service, the lock screen and the boot-time SIM check. Outgoing texts
 * are observed through the SmsManager shadow, which setUp makes reachable by registering a proxy
 * SMS binder; incoming texts are built as PDUs and sent as ordered SMS_RECEIVED broadcasts. Tests
 * that need protection on call turnOn to write the passwords and safe phone directly, and started
 * activities are read one at a time with next().
 */
package jp.velberia.kmsplus.burglar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.android.internal.telephony.ISms;
import com.ikingsoftjp.mguardprooem9.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import jp.velberia.kmsplus.AppPreferences;
import jp.velberia.kmsplus.NewMainActivity;
import jp.velberia.kmsplus.PhoneSafeService;
import jp.velberia.kmsplus.Singletons;
import jp.velberia.kmsplus.SquareViewPager;
import jp.velberia.kmsplus.anti.AntiBroadcastReceiver;

@RunWith(RobolectricTestRunner.class)
public class BurglarTest {
    /** The safe phone as typed in setup; SMS from it arrive as SAFE_SENDER. */
    static final String SAFE = "090-1234-5678";
    /**
     * SAFE without its dashes, the form the sender address takes in a received PDU.
     */
    static final String SAFE_SENDER = "09012345678";
    /**
     * A number other than the safe phone, for commands sent from elsewhere.
     */
    static final String STRANGER = "08099998888";
    Application app;
    TelephonyManager tm;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Clears the cached AppPreferences so each test reads fresh preferences.
        Singletons.reset(AppPreferences.class);
        tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // A ready SIM and a subscriber id are needed by the setup flow, which stores that id as
        // the IMSI.
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setSubscriberId("440101234567890");
        // Robolectric has no SMS service; this one answers defaults so SmsManager reaches its shadow.
        Object sms = Proxy.newProxyInstance(ISms.class.getClassLoader(), new Class[] {ISms.class},
                (p, m, a) -> m.getReturnType() == int.class ? 1 : m.getReturnType() == boolean.class ? false
                        : m.getReturnType() == IBinder.class ? new Binder() : null);
        // Every ISms call is answered by return type alone: 1 for int, false for boolean, a new
        // Binder for IBinder and null otherwise.
        ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) sms);
    }

    void turnOn() {
        // Writes the wizard's end state directly: burglar password thief123, unlock password
        // open1234, the dashed safe phone, and protection on.
        BurglarPrefs.setBurglarPassword(app, "thief123");
        BurglarPrefs.setUnlockPassword(app, "open1234");
        BurglarPrefs.setSafePhone(app, SAFE);
        BurglarPrefs.setOpened(app, true);
    }

    String next() {
        // Runs queued main-looper work first, then returns the class of the next started activity,
        // its action if it has no component, or null if nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() == null ? intent.getAction()
                : intent.getComponent().getClassName();
    }

    ShadowSmsManager.TextSmsParams lastSms() {
        // Reads what the SmsManager shadow recorded for the last text sent; earlier texts are not
        // visible through it.
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    static void await(Callable<Boolean> condition) throws Exception {
        // Like the block tests' await but with up to 600 rounds of 50 ms, about 30 seconds, for
        // location and service work.
        for (int i = 0; i < 600 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** A GSM SMS-DELIVER PDU in UCS-2, as the radio hands it to SMS_RECEIVED. */
    static byte[] pdu(String from, String body) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(0);
        o.write(4);
        // The number's digit count, taken before any padding.
        o.write(from.length());
        o.write(0x81);
        // An odd-length number is padded with F so the digits come in pairs, e.g. the 11-digit
        // 09012345678 becomes 09012345678F.
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            // Each pair is written with its two digits swapped and read as hex: "09" becomes byte
            // 0x90 and the padded last pair "8F" becomes 0xF8.
            o.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        o.write(0);
        o.write(8);
        o.write(new byte[] {0x62, 0x21, (byte) 0x91, 0, 0, 0, 0}, 0, 7);
        // The body is UTF-16BE, two bytes per character here, and is preceded by its byte length,
        // e.g. 削除#thief123 has 11 characters and gives 22.
        byte[] ud = body.getBytes(StandardCharsets.UTF_16BE);
        o.write(ud.length);
        o.write(ud, 0, ud.length);
        return o.toByteArray();
    }

    /**
     * Counts SMS broadcasts reaching the priority -1 receiver, that is, ones the service did not
     * abort.
     */
    int passedOn;

    void receiveSms(String from, String body) {
        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[] {pdu(from, body)});
        // Ordered, so the service's receiver can abort command texts; idling then delivers it and
        // runs what it posts to the main looper.
        app.sendOrderedBroadcast(sms, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void mainScreenOpensSetupOrCommandSheetPagesHandleSettingsAndStartsService() throws Exception {
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Drains the services the main screen queued, so the later peek can only see one started
        // after the anti-theft screen opens.
        while (shadowOf(app).getNextStartedService() != null) {
        }
        ((GridView) ((SquareViewPager) home.findViewById(R.id.main_viewpager)).getChildAt(0)).performItemClick(null, 2, 2);
        // Item 2 of the first grid page is expected to be the anti-theft shortcut.
        Intent shortcut = shadowOf(app).getNextStartedActivity();
        assertEquals(BurglarMainActivity.class.getName(), shortcut.getComponent().getClassName());
        BurglarMainActivity main = Robolectric.buildActivity(BurglarMainActivity.class, shortcut).setup().get();
        // The main anti-theft screen must start PhoneSafeService; the start is polled for rather
        // than checked once.
        await(() -> {
            Intent s = shadowOf(app).peekNextStartedService();
            return s != null && PhoneSafeService.class.getName().equals(s.getComponent().getClassName());
        });
        main.findViewById(R.id.open_burglar).performClick();
        // With protection off, the main button starts setup step 1.
        assertEquals(BurglarOpenSet1Activity.class.getName(), next());

        // Without a SIM, the same button starts nothing and only shows the invalid_sim toast.
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        main.findViewById(R.id.open_burglar).performClick();
        assertNull(next());
        assertEquals(app.getString(R.string.invalid_sim), ShadowToast.getTextOfLatestToast());

        ListView list = main.findViewById(R.id.listview);
        // List rows 0 to 4 must open these pages in this order.
        Class<?>[] pages = {BurglarLockPhoneActivity.class, BurglarSoundAlarmActivity.class,
                BurglarLocationActivity.class, BurglarDeletePhoneDataActivity.class,
                BurglarSimNotifyActivity.class};
        for (int i = 0; i < pages.length; i++) {
            list.performItemClick(null, i, i);
            assertEquals(pages[i].getName(), next());
        }
        main.findViewById(R.id.control_burglared_phone).performClick();
        assertEquals(BurglarHandleActivity.class.getName(), next());
        main.findViewById(R.id.layout_header_setting_layout).performClick();
        assertEquals(BurglarSettingActivity.class.getName(), next());

        turnOn();
        // Rebuilt after turnOn so the main button reads the new prefs: its label shows the safe
        // phone, and it now opens the SMS command sheet instead of setup.
        main = Robolectric.buildActivity(BurglarMainActivity.class).setup().get();
        assertEquals(app.getString(R.string.set_safephone) + ":" + SAFE,
                text(main.findViewById(R.id.open_burglar), R.id.layout_lttext_lbtext_rimage_lbtext));
        main.findViewById(R.id.open_burglar).performClick();
        assertEquals(SmsControlActivity.class.getName(), next());
    }

    @Test
    public void setupWizardChecksPasswordsTextsCodeAndTurnsProtectionOn() {
        BurglarOpenSet1Activity s1 = Robolectric.buildActivity(BurglarOpenSet1Activity.class).setup().get();
        type(s1, R.id.unlock_password, "open1234");
        type(s1, R.id.confirm_unlock_password, "open1234");
        s1.findViewById(R.id.btn_next).performClick();
        assertEquals(BurglarOpenSet2Activity.class.getName(), next());

        BurglarOpenSet2Activity s2 = Robolectric.buildActivity(BurglarOpenSet2Activity.class).setup().get();
        // A burglar password of thief is refused with password_tip, one equal to the unlock
        // password is refused without opening step 3, and thief123 passes.
        type(s2, R.id.burglar_password, "thief");
        type(s2, R.id.confirm_burglar_password, "thief");
        s2.findViewById(R.id.btn_next).performClick();
        assertEquals(app.getString(R.string.password_tip), ShadowToast.getTextOfLatestToast());
        type(s2, R.id.burglar_password, "open1234");
        type(s2, R.id.confirm_burglar_password, "open1234");
        s2.findViewById(R.id.btn_next).performClick();
        assertNull(next());
        type(s2, R.id.burglar_password, "thief123");
        type(s2, R.id.confirm_burglar_password, "thief123");
        s2.findViewById(R.id.btn_next).performClick();
        assertEquals(BurglarOpenSet3Activity.class.getName(), next());

        BurglarOpenSet3Activity s3 = Robolectric.buildActivity(BurglarOpenSet3Activity.class).setup().get();
        type(s3, R.id.safe_phone, SAFE);
        s3.findViewById(R.id.btn_next).performClick();
        assertEquals(BurglarOpenSet4Activity.class.getName(), next());

        BurglarOpenSet4Activity s4 = Robolectric.buildActivity(BurglarOpenSet4Activity.class).setup().get();
        // Step 4 is expected to have texted the safe phone when it opened, ending the text with
        // the 4-character verification code.
        assertEquals(SAFE, lastSms().getDestinationAddress());
        String sent = lastSms().getText();
        String code = sent.substring(sent.length() - 4);
        // Changes only the first character to get a code that surely differs: 1 becomes 2 and
        // anything else becomes 1, so 1234 gives 2234 and 5678 gives 1678.
        type(s4, R.id.et_verify_code, code.charAt(0) == '1' ? "2" + code.substring(1) : "1" + code.substring(1));
        s4.findViewById(R.id.open_burglar_button).performClick();
        // A wrong code leaves protection off; the right one turns it on, stores the SIM's
        // subscriber id and both passwords, and returns to the main screen.
        assertFalse(BurglarPrefs.isOpened(app));
        type(s4, R.id.et_verify_code, code);
        s4.findViewById(R.id.open_burglar_button).performClick();
        assertTrue(BurglarPrefs.isOpened(app));
        assertEquals("440101234567890", BurglarPrefs.getImsi(app));
        assertEquals("open1234", BurglarPrefs.getUnlockPassword(app));
        assertEquals("thief123", BurglarPrefs.getBurglarPassword(app));
        assertEquals(BurglarMainActivity.class.getName(), next());
    }

    @Test
    public void checkUpStartsSetupStepForResult() {
        // Started from the phone check-up screen, step 1 must return RESULT_OK and finish instead
        // of opening step 2.
        Intent fromExam = new Intent(app, BurglarOpenSet1Activity.class).putExtra("from", "PhoneExamMainActivity");
        BurglarOpenSet1Activity s1 = Robolectric.buildActivity(BurglarOpenSet1Activity.class, fromExam).setup().get();
        type(s1, R.id.unlock_password, "open1234");
        type(s1, R.id.confirm_unlock_password, "open1234");
        s1.findViewById(R.id.btn_next).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(s1).getResultCode());
        assertTrue(s1.isFinishing());
        assertNull(next());
    }

    static void clickRow(ListView list, int i) {
        // getView first so the row exists before its click is handled.
        list.getAdapter().getView(i, null, list);
        list.performItemClick(null, i, i);
    }

    @Test
    public void settingsTogglesAndTurningOffAsksPassword() {
        turnOn();
        BurglarSettingActivity s = Robolectric.buildActivity(BurglarSettingActivity.class).setup().get();
        // Focus is delivered by hand, as a real window would receive it after setup.
        s.onWindowFocusChanged(true);
        ListView list = s.findViewById(R.id.listview1);
        // Row 1 turns the SIM-change text off and row 2 turns the SIM-change lock on.
        clickRow(list, 1);
        assertFalse(BurglarPrefs.isSimChangeSmsNotification(app));
        clickRow(list, 2);
        assertTrue(BurglarPrefs.isSimChangeLockScreen(app));

        clickRow(list, 3);
        // Row 3 asks for the burglar password and, once it is right, reopens setup step 1.
        Dialog change = ShadowDialog.getLatestDialog();
        ((EditText) change.findViewById(R.id.password)).setText("thief123");
        change.findViewById(R.id.positive_button).performClick();
        assertEquals(BurglarOpenSet1Activity.class.getName(), next());

        clickRow(list, 0);
        // Turning protection off with row 0 needs the burglar password: wrong1 keeps it on, while
        // thief123 turns it off and also clears the SIM-change lock.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.password)).setText("wrong1");
        dialog.findViewById(R.id.positive_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BurglarPrefs.isOpened(app));
        ((EditText) dialog.findViewById(R.id.password)).setText("thief123");
        dialog.findViewById(R.id.positive_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(BurglarPrefs.isOpened(app));
        assertFalse(BurglarPrefs.isSimChangeLockScreen(app));

        // With protection off, row 3 only shows please_open_burglar, and row 0 starts setup
        // instead of asking for a password.
        clickRow(list, 3);
        assertEquals(app.getString(R.string.please_open_burglar), ShadowToast.getTextOfLatestToast());
        clickRow(list, 0);
        assertEquals(BurglarOpenSet1Activity.class.getName(), next());
    }

    @Test
    public void settingsTakesAResultBeforeItsWindowHasFocus() {
        BurglarSettingActivity s = Robolectric.buildActivity(BurglarSettingActivity.class).setup().get();
        // A result that arrives before focus must still let the list be built with its 4 rows once
        // focus comes.
        s.onActivityResult(0, Activity.RESULT_OK, null);
        s.onWindowFocusChanged(true);
        assertEquals(4, ((ListView) s.findViewById(R.id.listview1)).getAdapter().getCount());
    }

    @Test
    public void explanationPagesTestButtonsAndCommandSheet() throws Exception {
        turnOn();
        BurglarLockPhoneActivity lock = Robolectric.buildActivity(BurglarLockPhoneActivity.class).setup().get();
        // The lock page shows its command as ロック# followed by the burglar password label.
        assertEquals("ロック#" + app.getString(R.string.burglar_password),
                text(lock.getWindow().getDecorView(), R.id.burglar_action_sms_command));
        lock.findViewById(R.id.burglar_action_test_button).performClick();
        assertEquals(BurglarLockScreenActivity.class.getName(), next());

        BurglarSoundAlarmActivity alarm = Robolectric.buildActivity(BurglarSoundAlarmActivity.class).setup().get();
        // The alarm test button both opens the lock screen and broadcasts the alarm action with
        // start set to true.
        alarm.findViewById(R.id.burglar_action_test_button).performClick();
        assertEquals(BurglarLockScreenActivity.class.getName(), next());
        Intent broadcast = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("jp.velberia.kmsplus.burglar.alarm", broadcast.getAction());
        assertTrue(broadcast.getBooleanExtra("start", false));

        // The wipe and SIM-notify pages hide their test buttons.
        for (Class<? extends Activity> c : new Class[] {BurglarDeletePhoneDataActivity.class, BurglarSimNotifyActivity.class}) {
            Activity page = Robolectric.buildActivity(c).setup().get();
            assertEquals(View.GONE, page.findViewById(R.id.layout_phone_burglar_test_button).getVisibility());
        }

        BurglarLocationActivity locate = Robolectric.buildActivity(BurglarLocationActivity.class).setup().get();
        locate.findViewById(R.id.burglar_action_test_button).performClick();
        // With no location fix available, the test button reports locate_phone_failed.
        await(() -> app.getString(R.string.locate_phone_failed).equals(ShadowToast.getTextOfLatestToast()));
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(35.6);
        fix.setLongitude(139.7);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        locate.findViewById(R.id.burglar_action_test_button).performClick();
        // With a GPS fix, it starts a map view whose query holds the latitude and longitude.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(Uri.parse("https://ditu.google.com/?q=35.6,139.7"), shadowOf(app).getNextStartedActivity().getData());

        SmsControlActivity sheet = Robolectric.buildActivity(SmsControlActivity.class).setup().get();
        // The command sheet is texted to the safe phone.
        sheet.findViewById(R.id.send_sms).performClick();
        assertEquals(SAFE, lastSms().getDestinationAddress());
        // A long text goes out in parts; the last part ends the command sheet.
        assertTrue(text(sheet.getWindow().getDecorView(), R.id.sms_control_code).endsWith(lastSms().getText()));
    }

    @Test
    public void remoteControlSendsCommandsAndShowsReplies() throws Exception {
        String lost = "080-1111-2222";
        BurglarHandleActivity h = Robolectric.buildActivity(BurglarHandleActivity.class).setup().get();
        h.findViewById(R.id.burglar_handle_startbutton).performClick();
        // Pressing start with no number and password shows burglar_handle_input_empty.
        assertEquals(app.getString(R.string.burglar_handle_input_empty), ShadowToast.getTextOfLatestToast());

        type(h, R.id.burglar_handle_safe_phone, lost);
        type(h, R.id.burglar_handle_password, "thief123");
        ListView list = h.findViewById(R.id.burglar_handle_listview);
        View[] rows = new View[4];
        // All four command rows are checked; the views are kept so their status texts can be read
        // later.
        for (int i : new int[] {0, 1, 2, 3}) {
            rows[i] = list.getAdapter().getView(i, null, list);
            ((CheckBox) rows[i].findViewById(R.id.layout_burglar_handle_listview_item_checkbox)).setChecked(true);
        }
        h.findViewById(R.id.burglar_handle_startbutton).performClick();
        assertEquals(lost, lastSms().getDestinationAddress());
        // The last text sent is the wipe command, prefixed Burglar# and ending with the password.
        assertEquals("Burglar#削除#thief123", lastSms().getText());
        shadowOf(Looper.getMainLooper()).idle();
        // Row 0, the lock command, first reports sended_code.
        assertEquals(app.getString(R.string.sended_code), text(rows[0], R.id.layout_burglar_handle_listview_item_detail));

        // Lock gets no answer, alarm answers "failed", locate answers with a position, wipe's SMS is not sent.
        lastSms().getSentIntent().send(app, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
        // Replies are fed straight into the session as if texted from the lost phone, while the
        // failed send result marks the wipe row with sms_send_failed.
        BurglarSession.getInstance().parseResponse("08011112222", "Response#アラーム#3");
        BurglarSession.getInstance().parseResponse("08011112222", "Response#位置#2#35.6#139.7");
        // Advancing by CHECK_INTERVAL lets the alarm task poll the session: the alarm row shows
        // handle_failed and the locate row handle_succeed with the coordinates.
        ShadowLooper.idleMainLooper(BurglarAlarmTask.CHECK_INTERVAL, TimeUnit.MILLISECONDS);
        assertEquals(app.getString(R.string.handle_failed), text(rows[1], R.id.layout_burglar_handle_listview_item_detail));
        String located = text(rows[2], R.id.layout_burglar_handle_listview_item_detail);
        assertTrue(located, located.startsWith(app.getString(R.string.handle_succeed)) && located.contains("35.6"));
        assertEquals(app.getString(R.string.sms_send_failed), text(rows[3], R.id.layout_burglar_handle_listview_item_detail));
        // After TIMEOUT the lock row, which never got an answer, shows handle_timeout and the task
        // field is cleared.
        ShadowLooper.idleMainLooper(BurglarAlarmTask.TIMEOUT, TimeUnit.MILLISECONDS);
        assertEquals(app.getString(R.string.handle_timeout), text(rows[0], R.id.layout_burglar_handle_listview_item_detail));
        assertNull(h.alarmTask);

        // Tapping the located row opens the map screen, which shows both coordinates.
        rows[2].performClick();
        Intent map = shadowOf(app).getNextStartedActivity();
        assertEquals(GoogleMapLocateActivity.class.getName(), map.getComponent().getClassName());
        GoogleMapLocateActivity screen = Robolectric.buildActivity(GoogleMapLocateActivity.class, map).setup().get();
        String shown = ((TextView) screen.getSupportFragmentManager().findFragmentById(R.id.map).getView()).getText().toString();
        assertTrue(shown, shown.contains("35.6") && shown.contains("139.7"));
    }

    @Test
    public void smsCommandsFromSafePhoneLockLocateWipeAndUnlock() throws Exception {
        turnOn();
        Robolectric.buildService(PhoneSafeService.class).create();
        // Registered after the service, as in the block tests, so passedOn counts texts the
        // service let through.
        IntentFilter last = new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        last.setPriority(-1);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                passedOn++;
            }
        }, last);

        // A lock command from the safe phone with the Burglar# prefix opens the lock screen and
        // replies Response#ロック#2.
        receiveSms(SAFE_SENDER, "Burglar#ロック#thief123");
        assertEquals(BurglarLockScreenActivity.class.getName(), next());
        assertEquals("Response#ロック#2", lastSms().getText());

        // From a stranger, a wipe with the burglar password is swallowed but deletes nothing, and
        // an unlock with the unlock password is passed on without a finishView broadcast.
        receiveSms(STRANGER, "削除#thief123");
        assertEquals(0, passedOn);
        receiveSms(STRANGER, "解除#open1234");
        assertEquals(1, passedOn);
        assertTrue(shadowOf(app.getContentResolver()).getDeletedUris().isEmpty());
        assertFalse(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "finishView".equals(i.getAction())));

        receiveSms(SAFE_SENDER, "削除#thief123");
        await(() -> shadowOf(app.getContentResolver()).getDeletedUris().contains(Uri.parse("content://sms")));
        BurglarPrefs.setBurglarLockScreen(app, true); // as the lock screen records it
        // Unlock from the safe phone while the lock flag is set broadcasts finishView and clears
        // the flag.
        receiveSms(SAFE_SENDER, "解除#open1234");
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "finishView".equals(i.getAction())));
        assertFalse(BurglarPrefs.isBurglarLockScreen(app));

        // A stranger's alarm command with the right password still starts the alarm and the lock
        // screen.
        receiveSms(STRANGER, "アラーム#thief123");
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "jp.velberia.kmsplus.burglar.alarm".equals(i.getAction()) && i.getBooleanExtra("start", false)));
        assertEquals(BurglarLockScreenActivity.class.getName(), next());

        // A wrong password from the safe phone is not taken as a command and is passed on.
        receiveSms(SAFE_SENDER, "ロック#wrongpw");
        assertEquals(2, passedOn);

        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(35.6);
        fix.setLongitude(139.7);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // A stranger's locate command is answered to that stranger with the fix's coordinates.
        receiveSms(STRANGER, "Burglar#位置#thief123");
        await(() -> "Response#位置#2#35.6#139.7".equals(lastSms().getText()));
        assertEquals(STRANGER, lastSms().getDestinationAddress());

        // A Response# text stores its value in BurglarSession under the sender and the command.
        receiveSms(STRANGER, "Response#アラーム#3");
        assertEquals(3, BurglarSession.getInstance().getInt(STRANGER, "アラーム"));
    }

    @Test
    public void lockScreenUnlocksWithPasswordAndForgotTextsSafePhone() {
        turnOn();
        // Opening the lock screen sets the lock flag and starts the service with
        // action_lock_screen; running that command shows the lock dialog.
        Robolectric.buildActivity(BurglarLockScreenActivity.class).setup();
        assertTrue(BurglarPrefs.isBurglarLockScreen(app));
        Intent lockAction = shadowOf(app).getNextStartedService();
        assertEquals("action_lock_screen", lockAction.getStringExtra("action"));
        Robolectric.buildService(PhoneSafeService.class, lockAction).create().startCommand(0, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // The forgot-password link followed by confirm texts the unlock password to the safe
        // phone.
        dialog.findViewById(R.id.burglar_lock_find_password).performClick();
        dialog.findViewById(R.id.positive_button).performClick();
        assertEquals(SAFE, lastSms().getDestinationAddress());
        assertTrue(lastSms().getText().endsWith("open1234"));

        ((EditText) dialog.findViewById(R.id.burglar_lock_screen_password)).setText("thief123");
        // The burglar password does not unlock; the tip shows burglar_password_wrong instead.
        dialog.findViewById(R.id.burglar_lock_screen_unlock_button).performClick();
        assertEquals(app.getString(R.string.burglar_password_wrong), text(dialog.getWindow().getDecorView(), R.id.burglar_lock_screen_tip));
        ((EditText) dialog.findViewById(R.id.burglar_lock_screen_password)).setText("open1234");
        // The unlock password closes the dialog and clears the lock flag once the main looper has
        // run.
        dialog.findViewById(R.id.burglar_lock_screen_unlock_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(BurglarPrefs.isBurglarLockScreen(app));
    }

    @Test
    public void alarmBroadcastReachesAlarmPlayerAndSimChangeAtBootNotifiesAndLocks() {
        turnOn();
        android.media.AudioManager audio = (android.media.AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The phone is silenced so the alarm's switch to the normal ringer can be observed.
        audio.setRingerMode(android.media.AudioManager.RINGER_MODE_SILENT);
        // The receiver forwards the alarm broadcast as a service start, which the test replays on
        // PhoneSafeService.
        new AntiBroadcastReceiver().onReceive(app, new Intent("jp.velberia.kmsplus.burglar.alarm").putExtra("start", true));
        Intent alarm = shadowOf(app).getNextStartedService();
        Robolectric.buildService(PhoneSafeService.class, alarm).create().startCommand(0, 1);
        assertEquals(android.media.AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

        // A stored IMSI that differs from the SIM's 440101234567890 makes boot count as a SIM
        // change; with both options on, it texts the safe phone and opens the lock screen with
        // update_sim.
        BurglarPrefs.setImsi(app, "440109999999999");
        BurglarPrefs.setSimChangeSmsNotification(app, true);
        BurglarPrefs.setSimChangeLockScreen(app, true);
        new AntiBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(SAFE, lastSms().getDestinationAddress());
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(BurglarLockScreenActivity.class.getName(), lock.getComponent().getClassName());
        assertTrue(lock.getBooleanExtra("update_sim", false));
    }
}
