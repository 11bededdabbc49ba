/*
 * Drives the privacy-space screens against SystemStore providers for sms and call_log, which setUp
 * seeds with one message and one call for NUM. The tests cover setting and changing the password
 * and how the real and fake passwords select privacy.db or privacy_fake.db. They also cover the
 * main screen's tabs, importing a contact (which moves its rows out of the system stores) and
 * removing it (which moves them back). The rest exercise the conversation and call-detail screens
 * and each settings list. NUM, count and waitUntil are also used by PrivacyIncomingTest.
 */
package jp.velberia.kmsplus.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.provider.CallLog;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.telephony.ISms;
import com.ikingsoftjp.mguardprooem9.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowServiceManager;

import java.lang.reflect.Proxy;
import java.util.HashMap;

import jp.velberia.kmsplus.TabBar;

@RunWith(RobolectricTestRunner.class)
public class PrivacySpaceTest {
    /**
     * The only number used: the seeded rows, the picked contact and the expected intents all carry
     * it.
     */
    static final String NUM = "09012345678";
    static final Uri SMS = Uri.parse("content://sms/");
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(SystemStore.class, "sms");
        Robolectric.setupContentProvider(SystemStore.class, "call_log");
        // One incoming message and one 30-second call, both of type 1, give each import something
        // to move.
        ContentValues v = new ContentValues();
        v.put("address", NUM);
        v.put("body", "old secret");
        v.put("date", 1000L);
        v.put("type", 1);
        app.getContentResolver().insert(SMS, v);
        v = new ContentValues();
        v.put("number", NUM);
        v.put("date", 2000L);
        v.put("duration", 30L);
        v.put("type", 1);
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, v);
    }

    /**
     * Reads the row count and then closes the cursor, so callers can pass a fresh query inline
     * without leaking it.
     */
    static int count(Cursor c) {
        int n = c.getCount();
        c.close();
        return n;
    }

    int systemCount(Uri uri) {
        return count(app.getContentResolver().query(uri, null, null, null, null));
    }

    int privateCount(String db, String table) {
        return count(PrivacyDatabase.openDatabase(app, db, false).rawQuery("SELECT * FROM " + table, null));
    }

    /**
     * show_type 0 is the unlock screen, which sets the password on first use. show_type 1 is the
     * change screen that the settings list opens.
     */
    CheckPwdActivity pwdScreen(int showType) {
        Intent i = new Intent(app, CheckPwdActivity.class).putExtra("show_type", showType);
        return Robolectric.buildActivity(CheckPwdActivity.class, i).setup().get();
    }

    /**
     * Fills all three fields, including hidden ones, then presses OK. It returns the activity that
     * was started, or null when none was, as happens after a wrong password.
     */
    static Intent enter(CheckPwdActivity a, String prev, String pwd, String confirm) {
        ((EditText) a.findViewById(R.id.idPrivacyPrevPwd)).setText(prev);
        ((EditText) a.findViewById(R.id.idPrivacyPwd)).setText(pwd);
        ((EditText) a.findViewById(R.id.idPrivacyConfirmPwd)).setText(confirm);
        a.findViewById(R.id.idPrivacyOkButton).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    PrivacyMainActivity openMain(Intent i) {
        return Robolectric.buildActivity(PrivacyMainActivity.class, i).setup().get();
    }

    static void waitUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Polls up to 500 times at 20 ms, about 10 seconds, draining the main looper between
        // checks. The final assert fails if the condition never holds.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /** Contacts tab: add button, "from contacts", and the picker's result. */
    static void importContact(final PrivacyMainActivity main) throws Exception {
        // The add button opens a menu whose item 0 starts ChooseContactActivity. Its result is
        // then delivered by hand with request code 1000 and one contact for NUM.
        main.contactPage.getRootView().findViewById(R.id.idPrivacyContactPageButton).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals("jp.velberia.kmsplus.ChooseContactActivity", pick.getComponent().getClassName());
        ContactEntryList chosen = new ContactEntryList();
        chosen.addContact(NUM, "Alice", 0);
        shadowOf(main).receiveResult(pick, 1000, new Intent().putExtra("data", chosen));
        // The import finishes asynchronously, so this waits for the contact list to hold one
        // entry.
        waitUntil(() -> main.contactPage.contacts.size() == 1);
    }

    static Intent pickRow(ListView list, int row, int menuItem) {
        // The adapter builds the row's view, which is passed to performItemClick. Then item
        // menuItem of the dialog that the click opened is chosen.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(menuItem);
        // The list's context is the activity hosting it, and that activity's shadow records the
        // started intent.
        return shadowOf((android.app.Activity) list.getContext()).getNextStartedActivity();
    }

    static void confirm(String text) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(d).getView()).setText(text);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstPasswordIsSetThenRealFakeAndWrongPasswordsUnlockAccordingly() {
        // With no stored password, the three-field form sets abc1 and opens the main screen on
        // privacy.db.
        Intent opened = enter(pwdScreen(0), "", "abc1", "abc1");
        assertEquals(PrivacyMainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("privacy.db", openMain(opened).dbName);

        PrivacySettings settings = new PrivacySettings(app);
        settings.putBoolean("fake_space_switch", true);
        settings.putString("fake_space_password", "fake9");
        CheckPwdActivity unlock = pwdScreen(0);
        // Once a password exists, the confirm field is hidden and the screen only unlocks.
        assertEquals(View.GONE, unlock.findViewById(R.id.idPrivacyConfirmPwd).getVisibility());
        assertNull(enter(unlock, "", "wrong1", ""));
        assertEquals(app.getString(R.string.strPrivacyPwdIncorrect),
                ((TextView) unlock.findViewById(R.id.idPrivacyHint)).getText().toString());
        // With fake_space_switch on, fake9 opens privacy_fake.db, while the real password still
        // yields show_mode 0.
        assertEquals("privacy_fake.db", openMain(enter(unlock, "", "fake9", "")).dbName);
        assertEquals(0, enter(pwdScreen(0), "", "abc1", "").getIntExtra("show_mode", -1));
    }

    @Test
    public void settingsRowChangesPasswordOnlyWithTheCurrentOne() {
        enter(pwdScreen(0), "", "abc1", "abc1");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListView rows = settings.findViewById(R.id.idPrivacySettingsPasswordAndName);
        // Row 0 of the password-and-name list opens the change screen with show_type 1.
        rows.performItemClick(null, 0, 0);
        Intent change = shadowOf(settings).getNextStartedActivity();
        assertEquals(1, change.getIntExtra("show_type", -1));

        CheckPwdActivity screen = Robolectric.buildActivity(CheckPwdActivity.class, change).setup().get();
        // A wrong current password keeps the screen open and the correct one closes it. After
        // that, only xyz2 unlocks.
        enter(screen, "bad", "xyz2", "xyz2");
        assertTrue(!screen.isFinishing());
        enter(screen, "abc1", "xyz2", "xyz2");
        assertTrue(screen.isFinishing());
        assertNull(enter(pwdScreen(0), "", "abc1", ""));
        assertEquals(0, enter(pwdScreen(0), "", "xyz2", "").getIntExtra("show_mode", -1));
    }

    @Test
    public void mainSwitchesTabsOpensSettingsImportsPickedContactAndClosesOnScreenOff() throws Exception {
        PrivacyMainActivity main = openMain(new Intent(app, PrivacyMainActivity.class));
        TabBar tabs = main.findViewById(R.id.idPrivacyMainTab);
        // Three tabs. Clicking tab 2 moves the pager, and moving the pager moves the tab
        // selection, so the binding works in both directions.
        assertEquals(3, tabs.getChildCount());
        tabs.getChildAt(2).findViewById(R.id.idClickableArea).performClick();
        assertEquals(2, main.pager.getCurrentItem());
        main.pager.setCurrentItem(1);
        assertEquals(1, tabs.getSelect());

        main.findViewById(R.id.layout_header_setting_layout).performClick();
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        importContact(main);
        assertEquals(1, privateCount("privacy.db", "sms"));
        assertEquals(1, privateCount("privacy.db", "calls"));
        assertEquals(0, systemCount(SMS));
        assertEquals(0, systemCount(CallLog.Calls.CONTENT_URI));

        // After broadcasting, the looper is drained so the receiver runs before isFinishing is
        // checked.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void contactsTabCallsTextsAndRemovesContactBackToSystemStores() throws Exception {
        final PrivacyMainActivity main = openMain(new Intent(app, PrivacyMainActivity.class));
        importContact(main);
        ListView list = main.contactPage.getRootView().findViewById(R.id.idPrivacyContactPageListView);

        // Menu items on a contact row: 0 places a call, 1 opens ViewSmsActivity for the number,
        // and 2 removes the contact after a confirmation dialog.
        Intent call = pickRow(list, 0, 0);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + NUM, call.getDataString());
        Intent text = pickRow(list, 0, 1);
        assertEquals(ViewSmsActivity.class.getName(), text.getComponent().getClassName());
        assertEquals(NUM, text.getStringExtra("phone_num"));

        pickRow(list, 0, 2);
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        tip.findViewById(R.id.positive_button).performClick();
        // Removal finishes asynchronously. Once the list is empty, the progress view is hidden,
        // the contact row is gone and both seeded rows are back in the system stores.
        waitUntil(() -> main.contactPage.contacts.isEmpty());
        assertEquals(View.GONE, main.findViewById(R.id.activity_base_context_loadprogress).getVisibility());
        assertEquals(0, privateCount("privacy.db", "privacy_contact"));
        assertEquals(1, systemCount(SMS));
        assertEquals(1, systemCount(CallLog.Calls.CONTENT_URI));
    }

    @Test
    public void smsTabConversationSendsAndStoresPrivatelyAndCallsTabShowsCalls() throws Exception {
        PrivacyMainActivity main = openMain(new Intent(app, PrivacyMainActivity.class));
        importContact(main);
        ListView smsList = main.smsPage.getRootView().findViewById(R.id.idPrivacySmsPageListView);
        // After the import, the seeded system message appears first on the SMS tab.
        assertEquals("old secret", ((HashMap) smsList.getAdapter().getItem(0)).get("body"));

        Intent open = pickRow(smsList, 0, 0);
        ViewSmsActivity chat = Robolectric.buildActivity(ViewSmsActivity.class, open).setup().get();
        ListView messages = chat.findViewById(R.id.idActivityPrivacySmsListView);
        assertEquals(1, messages.getAdapter().getCount());
        // A dynamic proxy implements ISms, answering 1 for int methods, false for boolean ones, a
        // new Binder for IBinder ones and null otherwise. It is registered as the "isms" service
        // so that SmsManager can send.
        Object smsService = Proxy.newProxyInstance(ISms.class.getClassLoader(), new Class[] {ISms.class},
                (p, m, a) -> m.getReturnType() == int.class ? 1 : m.getReturnType() == boolean.class ? false
                        : m.getReturnType() == IBinder.class ? new Binder() : null);
        ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) smsService);
        ((EditText) chat.findViewById(R.id.idActivityPrivacySmsEditor)).setText("reply");
        chat.findViewById(R.id.idActivityPrivacySmsSend).performClick();
        // The SmsManager shadow records the typed text addressed to NUM, and both the conversation
        // and privacy.db gain one row.
        assertEquals("reply", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        assertEquals(NUM, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals(2, messages.getAdapter().getCount());
        assertEquals(2, privateCount("privacy.db", "sms"));

        ListView callList = main.callsPage.getRootView().findViewById(R.id.idPrivacyCallsPageListView);
        // Row 0, item 0 on the calls tab opens ViewCallsActivity for the seeded call.
        Intent calls = pickRow(callList, 0, 0);
        ViewCallsActivity detail = Robolectric.buildActivity(ViewCallsActivity.class, calls).setup().get();
        ListView callRows = detail.findViewById(R.id.idActivityPrivacyViewCallsListView);
        assertEquals(1, callRows.getAdapter().getCount());
    }

    @Test
    public void importingAContactAlreadyInTheSpaceLeavesItsNewMessagesOnThePhone() throws Exception {
        final PrivacyMainActivity main = openMain(new Intent(app, PrivacyMainActivity.class));
        importContact(main);
        // This message is added after the contact is already hidden. The second import must leave
        // it in the system store and write no row with privacy_contact_id -1 to privacy.db.
        ContentValues v = new ContentValues();
        v.put("address", NUM);
        v.put("body", "new note");
        v.put("date", 3000L);
        v.put("type", 1);
        app.getContentResolver().insert(SMS, v);
        importContact(main);
        // The progress view returning to GONE marks the second import as finished.
        waitUntil(() -> main.findViewById(R.id.activity_base_context_loadprogress).getVisibility() == View.GONE);
        assertEquals(0, count(PrivacyDatabase.openDatabase(app, "privacy.db", false)
                .rawQuery("SELECT * FROM sms WHERE privacy_contact_id=-1", null)));
        assertEquals(1, count(app.getContentResolver().query(SMS, null, "body=?", new String[] {"new note"}, null)));
    }

    @Test
    public void callLogShowsHoursOfALongCall() throws Exception {
        ContentValues v = new ContentValues();
        v.put("number", NUM);
        v.put("date", 3000L);
        // 7 * 3600 + 5 = 25205 seconds, which the detail screen splits into 7 hours, 0 minutes and
        // 5 seconds.
        v.put("duration", 7 * 3600L + 5);
        v.put("type", 1);
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, v);
        PrivacyMainActivity main = openMain(new Intent(app, PrivacyMainActivity.class));
        importContact(main);
        Intent calls = pickRow(main.callsPage.getRootView().findViewById(R.id.idPrivacyCallsPageListView), 0, 0);
        ViewCallsActivity detail = Robolectric.buildActivity(ViewCallsActivity.class, calls).setup().get();
        ListView rows = detail.findViewById(R.id.idActivityPrivacyViewCallsListView);
        // Compared as literal text after the incoming-call label; the zero minutes still appear
        // between the hours and the seconds.
        assertEquals(app.getString(R.string.strPrivacyIncomingCall) + "7时0分5秒",
                ((HashMap) rows.getAdapter().getItem(0)).get("duration"));
    }

    @Test
    public void settingsStoreHandlingNameNotificationAndFakeSpaceChoices() {
        // Sets abc1 first, because the fake-password loop at the end offers it as a fake password.
        enter(pwdScreen(0), "", "abc1", "abc1");
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PrivacySettings prefs = new PrivacySettings(app);
        ListView handle = s.findViewById(R.id.idPrivacySettingsHandleMethod);
        // Row 0 of the handling list is for calls and row 1 for SMS. Each opens a choice dialog,
        // and the chosen item's index is stored as the setting.
        handle.performItemClick(null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(2, prefs.getInt("calls_handle_method", -1));
        handle.performItemClick(null, 1, 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(1, prefs.getInt("sms_handle_method", -1));

        ListView names = s.findViewById(R.id.idPrivacySettingsPasswordAndName);
        names.performItemClick(null, 1, 1);
        confirm("Vault");
        assertEquals("Vault", prefs.getString("privacy_space_show_name", null));

        ListView notify = s.findViewById(R.id.idPrivacySettingsPromptMethod);
        // Row 0 of the prompt list toggles notification_bar_switch directly, turning it off here.
        // Row 1 edits the call notification text through a text dialog.
        notify.performItemClick(null, 0, 0);
        assertEquals(false, prefs.getBoolean("notification_bar_switch", true));
        notify.performItemClick(null, 1, 1);
        confirm("Call!");
        assertEquals("Call!", prefs.getString("privacy_call_notify", null));

        ListView fake = s.findViewById(R.id.idPrivacySettingsFakeSpace);
        // Row 0 turns the fake space on, and row 1 asks for its password in a text dialog.
        fake.performItemClick(null, 0, 0);
        assertEquals(true, prefs.getBoolean("fake_space_switch", false));
        // Offers decoy7 first and then abc1, the real password set above.
        for (String pwd : new String[] {"decoy7", "abc1"}) {
            fake.performItemClick(null, 1, 1);
            confirm(pwd);
        }
        // the real password is refused as fake password, so the earlier one stays
        assertEquals("decoy7", prefs.getString("fake_space_password", null));
    }
}
