/*
 * Exercises the block screens end to end on Robolectric: the home activity with its swipeable
 * pages, the SMS and call history rows, the black list editor, and the settings, mode, night and
 * keyword screens. Data is seeded by writing SQL straight into block.db through exec, and results
 * are read back with query, which flattens rows into a string compared against literals. List
 * pages fill on worker threads and post to the main looper, so tests wait with await rather than
 * asserting at once. resetSingletons runs before and after each test, and BlockIncomingTest reuses
 * it together with the SQL helpers.
 */
package jp.velberia.kmsplus.block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.ikingsoftjp.mguardprooem9.R;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import jp.velberia.kmsplus.ChooseContactActivity;
import jp.velberia.kmsplus.NewMainActivity;
import jp.velberia.kmsplus.PhoneSafeService;
import jp.velberia.kmsplus.privacy.PrivacyDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BlockScreensTest {
    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
     */
    static final long DAY = 24L * 3600 * 1000;
    Application app;
    /**
     * Taken once per test instance, so every row a test inserts is dated relative to the same
     * moment.
     */
    long now = System.currentTimeMillis();

    /**
     * The block singletons keep their first context and caches; every test starts and ends without
     * them, after the block worker threads still running (they recreate them) have finished.
     */
    static void resetSingletons() throws Exception {
        // Joins, for at most 5 seconds each, any live thread whose class lives in the block
        // package, so no loader can refill a singleton after it is cleared.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getName().startsWith("jp.velberia.kmsplus.block.")) t.join(5000);
        }
        // Each static field whose declared type is the class itself is treated as the singleton
        // slot and set to null; other statics are left as they are.
        for (Class<?> c : new Class<?>[] {PhoneBlockSettings.class, BlockContactStore.class, BlockListMatcher.class,
                PhoneBlockSmsManager.class, PhoneBlockCallManager.class, PhoneBlockKeywordStore.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    /** Idles the main looper until the loader threads have posted their results. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 300 times, sleeping 50 ms and then running what is queued on the main
        // looper, about 15 seconds in all; the closing assertion fails the test if the condition
        // never held.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static void exec(Application app, String sql, Object... args) {
        // Opens block.db writable (true) for each statement and closes it again, so every call
        // stands alone.
        SQLiteDatabase db = PrivacyDatabase.openDatabase(app, "block.db", true);
        db.execSQL(sql, args);
        db.close();
    }

    static String query(Application app, String sql) {
        // Rows come back with columns joined by commas and each row ended by ';', so two columns
        // in one row give "0399990000,1;"; an empty result is the empty string, and a null column
        // is appended as the text null.
        SQLiteDatabase db = PrivacyDatabase.openDatabase(app, "block.db", false);
        Cursor c = db.rawQuery(sql, null);
        StringBuilder out = new StringBuilder();
        while (c.moveToNext()) {
            for (int i = 0; i < c.getColumnCount(); i++) out.append(i == 0 ? "" : ",").append(c.getString(i));
            out.append(';');
        }
        c.close();
        db.close();
        return out.toString();
    }

    static void confirm() {
        // Presses the positive button of the most recent alert dialog, which the delete, restore
        // and clear actions use for confirmation.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.positive_button).performClick();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        resetSingletons();
    }

    /** Leaves no cached lists or settings behind for other areas' tests. */
    @After
    public void tearDown() throws Exception {
        resetSingletons();
    }

    PhoneBlockMainActivity openHome() {
        // setup() runs the activity through create, start and resume, so its pages exist before a
        // test touches them.
        return Robolectric.buildActivity(PhoneBlockMainActivity.class).setup().get();
    }

    ListView list(PhoneBlockMainActivity home, int page, int id) {
        // Takes the page at the given index of the home activity's pages and finds the list view
        // inside its layout.
        return (ListView) ((BlockListPage) home.pages.get(page)).getView().findViewById(id);
    }

    @Test
    public void shortcutOpensHomeWithPagesPrunesOldHistoryFollowsSwipesSettingsAndReload() throws Exception {
        // One SMS is 40 days old and one is 1 day old, and the only call is 40 days old; the
        // assertions after home opens expect just the 40-day rows to be gone.
        exec(app, "INSERT INTO sms(address, body, date) VALUES ('0311112222', 'old', ?), ('0311112222', 'new', ?)",
                now - 40 * DAY, now - DAY);
        exec(app, "INSERT INTO calls(number, date) VALUES ('0311112222', ?)", now - 40 * DAY);
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        GridView grid = (GridView) ((ViewGroup) main.findViewById(R.id.main_viewpager)).getChildAt(0);
        // Finds the grid item whose ItemText equals the phone block title and clicks it, so the
        // test does not depend on its position.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (app.getString(R.string.title_phone_block).equals(((HashMap) grid.getAdapter().getItem(i)).get("ItemText"))) {
                grid.performItemClick(null, i, i);
            }
        }
        // Home is built from the intent the main screen actually started, so the shortcut's extras
        // reach it.
        PhoneBlockMainActivity home = Robolectric.buildActivity(PhoneBlockMainActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        assertEquals(4, home.viewPager.getAdapter().getCount());
        assertEquals("new;", query(app, "SELECT body FROM sms"));
        assertEquals("", query(app, "SELECT * FROM calls"));
        ListView sms = list(home, 0, R.id.phone_block_sms_list);
        // Only the 1-day-old SMS remains, and the page fills its list on a loader thread, hence
        // the wait.
        await(() -> sms.getAdapter().getCount() == 1);
        // Swiping to page 2 must move the tab bar's selection with it.
        home.viewPager.setCurrentItem(2);
        assertEquals(2, home.tabBar.getSelect());

        home.findViewById(R.id.layout_header_setting_layout).performClick();
        assertEquals(PhoneBlockSetActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // A new blocked record plus the block_message broadcast shows up on the open pages.
        exec(app, "INSERT INTO calls(number, date) VALUES ('0399998888', ?)", now);
        // reload makes the call manager read the row inserted directly into block.db before the
        // broadcast asks the open pages to redraw.
        PhoneBlockCallManager.getInstance(app).reload();
        app.sendBroadcast(new Intent("jp.velberia.kmsplus.block_message"));
        ListView calls = list(home, 1, R.id.phone_block_call_list);
        await(() -> calls.getAdapter().getCount() == 1);
    }

    @Test
    public void blockedSmsRowExpandsDeletesRestoresAndAddsContact() throws Exception {
        // Both rows have type 1; the first is newer by 1000 ms, so it is expected at position 0.
        exec(app, "INSERT INTO sms(address, body, date, type) VALUES ('0311112222', 'win a prize', ?, 1),"
                + " ('0322223333', 'loan offer', ?, 1)", now, now - 1000);
        PhoneBlockMainActivity home = openHome();
        ListView sms = list(home, 0, R.id.phone_block_sms_list);
        await(() -> sms.getAdapter().getCount() == 2);
        HashMap row = (HashMap) sms.getAdapter().getItem(0);
        // The shown body carries a prefix closed by a bracket before the text, and the name column
        // shows the bare number.
        assertTrue(((String) row.get("body")).endsWith("] win a prize"));
        assertEquals("0311112222", row.get("name"));

        // The click selects the row; the view is fetched afterwards because the expanded part is
        // drawn for the selected row.
        sms.performItemClick(null, 0, 0);
        View view = sms.getAdapter().getView(0, null, sms);
        assertEquals(View.VISIBLE, view.findViewById(R.id.phone_block_sms_listitem_expand).getVisibility());
        view.findViewById(R.id.phone_block_sms_listitem_delete).performClick();
        confirm();
        // After confirming, only the other message remains in block.db.
        assertEquals("loan offer;", query(app, "SELECT body FROM sms"));

        sms.performItemClick(null, 1, 1);
        View second = sms.getAdapter().getView(1, null, sms);
        // The more button opens an options dialog; item 1 starts a contact insert with the sender
        // as secondary_phone.
        second.findViewById(R.id.phone_block_sms_listitem_more).performClick();
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(options).clickOnItem(1);
        Intent insert = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("0322223333", insert.getStringExtra("secondary_phone"));

        second.findViewById(R.id.phone_block_sms_listitem_more).performClick();
        // Item 0 restores the message: after confirming, it is removed from block.db and its body
        // appears in the first insert recorded by the content resolver.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        confirm();
        assertEquals("", query(app, "SELECT * FROM sms"));
        ContentValues restored = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("loan offer", restored.getAsString("body"));
    }

    @Test
    public void selectedRowsStayOpenWhenRedrawnAndCloseOnTap() throws Exception {
        exec(app, "INSERT INTO sms(address, body, date, type) VALUES ('0311112222', 'win a prize', ?, 1)", now);
        exec(app, "INSERT INTO calls(number, date, duration) VALUES ('0311112222', ?, 0)", now);
        PhoneBlockMainActivity home = openHome();
        ListView sms = list(home, 0, R.id.phone_block_sms_list);
        ListView calls = list(home, 1, R.id.phone_block_call_list);
        await(() -> sms.getAdapter().getCount() == 1 && calls.getAdapter().getCount() == 1);
        // The same check runs for the SMS page and the call page, each with its own expand view
        // id.
        for (ListView list : new ListView[] {sms, calls}) {
            int expand = list == sms ? R.id.phone_block_sms_listitem_expand : R.id.phone_block_listitem_call_expand;
            list.performItemClick(null, 0, 0);
            // getView is called twice to stand for a redraw; the selection must survive it and
            // keep the row expanded.
            list.getAdapter().getView(0, null, list);
            View row = list.getAdapter().getView(0, null, list);
            assertEquals(View.VISIBLE, row.findViewById(expand).getVisibility());
            // Tapping the open row must collapse it, which the next fresh view shows as GONE.
            row.performClick();
            assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(expand).getVisibility());
        }
    }

    @Test
    public void blockedCallRowDeletesAfterConfirmAndAddsContact() throws Exception {
        exec(app, "INSERT INTO calls(number, date, duration) VALUES ('0311112222', ?, 0)", now);
        PhoneBlockMainActivity home = openHome();
        ListView calls = list(home, 1, R.id.phone_block_call_list);
        await(() -> calls.getAdapter().getCount() == 1);

        calls.performItemClick(null, 0, 0);
        View view = calls.getAdapter().getView(0, null, calls);
        // The add-contact action passes the number as secondary_phone; delete takes effect only
        // once the dialog is confirmed.
        view.findViewById(R.id.phone_block_listitem_call_add_contact).performClick();
        assertEquals("0311112222", shadowOf(home).getNextStartedActivity().getStringExtra("secondary_phone"));
        view.findViewById(R.id.phone_block_listitem_call_delete).performClick();
        confirm();
        assertEquals("", query(app, "SELECT * FROM calls"));
    }

    @Test
    public void listsAddPickedContactsEditScopeAndDelete() throws Exception {
        // Created first so the list change made below has a running service to observe it.
        Robolectric.buildService(PhoneSafeService.class).create();
        PhoneBlockMainActivity home = openHome();
        ((BlockListPage) home.pages.get(2)).getView().findViewById(R.id.phone_block_blacklist_addbutton).performClick();
        // In the black list page's add dialog, item 0 leads to the contact picker.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(ChooseContactActivity.class.getName(), pick.getComponent().getClassName());
        HashMap<String, Object> picked = new HashMap<>();
        picked.put("phone_num", "0311112222");
        picked.put("name", "Spam Inc");
        picked.put("_id", 7);
        ArrayList<HashMap<String, Object>> data = new ArrayList<>();
        data.add(picked);
        // The picker's answer is simulated with result code 1000 and a list of maps carrying
        // phone_num, name and _id; the entry is stored with state 1 and block_mode 0.
        shadowOf(home).receiveResult(pick, 1000, new Intent().putExtra("data", data));
        assertEquals("Spam Inc,0311112222,1,0;", query(app, "SELECT contact_name, phone_num, state, block_mode FROM privacy_contact"));

        // The service's observer reloads the lists and the block_message broadcast refreshes the page.
        ListView black = list(home, 2, R.id.phone_block_black_list);
        await(() -> black.getAdapter().getCount() == 1);
        // Tapping the row starts the editor through the application context, which is why the
        // intent is read from app rather than home.
        View row = black.getAdapter().getView(0, null, black);
        row.performClick();
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(PhoneBlockEditConstactActivity.class.getName(), edit.getComponent().getClassName());

        // Built from the same intent, so the editor loads the entry just added.
        ActivityController<PhoneBlockEditConstactActivity> editor =
                Robolectric.buildActivity(PhoneBlockEditConstactActivity.class, edit).setup();
        PhoneBlockEditConstactActivity e = editor.get();
        ((EditText) e.findViewById(R.id.phone_block_edit_phonenum)).setText("03-1111 2223");
        ((EditText) e.findViewById(R.id.phone_block_edit_name)).setText("Spammer");
        // Item 2 of the block mode dialog becomes block_mode 2; the saved number keeps its dashes
        // but loses the space, giving 03-11112223.
        e.findViewById(R.id.phone_block_edit_block_mode).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        e.findViewById(R.id.phone_block_edit_save_button).performClick();
        assertEquals("Spammer,03-11112223,1,2;", query(app, "SELECT contact_name, phone_num, state, block_mode FROM privacy_contact"));

        // The row's right-hand image deletes the entry at once, with no confirm step, as the empty
        // result right after shows.
        row.findViewById(R.id.layout_lttext_lbtext_rimage_rimage).performClick();
        assertEquals("", query(app, "SELECT * FROM privacy_contact"));
        // The editor opened again for the deleted entry closes instead of crashing.
        assertTrue(Robolectric.buildActivity(PhoneBlockEditConstactActivity.class, edit).create().get().isFinishing());
    }

    PhoneBlockSetActivity openSettings() {
        return Robolectric.buildActivity(PhoneBlockSetActivity.class).setup().get();
    }

    /**
     * Passes the row view from getView to performItemClick, so listeners that read the clicked
     * view get a real one.
     */
    static void clickRow(PhoneBlockSetActivity set, int listId, int position) {
        ListView list = (ListView) set.findViewById(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void settingsSwitchesRetentionAndClearHistory() throws Exception {
        exec(app, "INSERT INTO sms(address, body, date) VALUES ('0311112222', 'x', ?)", now);
        exec(app, "INSERT INTO calls(number, date) VALUES ('0311112222', ?)", now);
        // Taken before the screen opens; the assertions read it after each click, so the screen
        // must write through this same instance.
        PhoneBlockSettings settings = PhoneBlockSettings.getInstance(app);
        PhoneBlockSetActivity set = openSettings();

        // Rows 0 and 1 of the first list turn blocking and the notification off, and row 5 turns
        // the short-call rule on.
        clickRow(set, R.id.listview1, 0);
        clickRow(set, R.id.listview1, 1);
        clickRow(set, R.id.listview1, 5);
        assertFalse(settings.isBlockOpened());
        assertFalse(settings.isBlockNotification());
        assertTrue(settings.isDuration3Sec());

        // Row 4 opens the retention choice, where item 0 sets it to 0.
        clickRow(set, R.id.listview1, 4);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(0, settings.getHistorySaveTime());

        // With nothing loaded into the SMS cache yet, clearing shows the empty toast although
        // block.db holds a row; once both managers have loaded, each clear goes through a confirm
        // dialog.
        clickRow(set, R.id.listview4, 0);
        assertEquals(app.getString(R.string.phone_block_sms_empty), ShadowToast.getTextOfLatestToast());
        PhoneBlockSmsManager.getInstance(app).getSmsList();
        PhoneBlockCallManager.getInstance(app).getCalls();
        clickRow(set, R.id.listview4, 0);
        confirm();
        clickRow(set, R.id.listview4, 1);
        confirm();
        assertEquals("", query(app, "SELECT * FROM sms") + query(app, "SELECT * FROM calls"));
    }

    @Test
    public void modeSelectorSavesModeAndCustomRules() throws Exception {
        PhoneBlockSetActivity set = openSettings();
        // Row 2 opens the mode selector, where picking item 4 reveals the custom-mode edit button.
        clickRow(set, R.id.listview1, 2);
        Intent select = shadowOf(set).getNextStartedActivity();
        ActivityController<PhoneBlockModeSelectorActivity> selector =
                Robolectric.buildActivity(PhoneBlockModeSelectorActivity.class, select).setup();
        ListView modes = (ListView) selector.get().findViewById(R.id.phone_block_mode_listview);
        View customEdit = selector.get().findViewById(R.id.phone_block_mode_custom_edit);
        assertEquals(View.GONE, customEdit.getVisibility());
        modes.performItemClick(null, 4, 4);
        assertEquals(View.VISIBLE, customEdit.getVisibility());
        customEdit.performClick();
        Intent custom = shadowOf(selector.get()).getNextStartedActivity();
        // The mode is asserted only after pause, when the selector is expected to have saved it.
        selector.pause();
        assertEquals(4, PhoneBlockSettings.getInstance(app).getBlockMode(1));

        PhoneBlockCustomModeEditActivity editor =
                Robolectric.buildActivity(PhoneBlockCustomModeEditActivity.class, custom).setup().get();
        ListView rules = (ListView) editor.findViewById(R.id.phone_block_custom_mode_listview);
        // getView first so row 5 exists before it is clicked; the click turns off the custom
        // unknown-call rule for 1.
        rules.getAdapter().getView(5, null, rules);
        rules.performItemClick(null, 5, 5);
        assertFalse(PhoneBlockSettings.getInstance(app).isCustomUnknownCall(1));
    }

    @Test
    public void nightDndTimesAndSmsKeywords() throws Exception {
        PhoneBlockSettings settings = PhoneBlockSettings.getInstance(app);
        PhoneBlockSetActivity set = openSettings();
        // Before night mode is on, the time row only shows a tip; after row 0 turns it on, the
        // same row opens the editor.
        clickRow(set, R.id.listview3, 1);
        assertEquals(app.getString(R.string.phone_block_edit_night_dnd_tip), ShadowToast.getTextOfLatestToast());
        clickRow(set, R.id.listview3, 0);
        assertTrue(settings.isNightDnd());
        clickRow(set, R.id.listview3, 1);
        PhoneBlockNightDndEditActivity night = Robolectric.buildActivity(PhoneBlockNightDndEditActivity.class,
                shadowOf(set).getNextStartedActivity()).setup().get();
        night.findViewById(R.id.phone_block_night_dnd_start_time_edit).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(22, 30);
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
        // 22:30 is stored as seconds since midnight, 22 × 3600 + 30 × 60 = 81,000, and the field
        // shows it as 22:30.
        assertEquals(22 * 3600 + 30 * 60, settings.getNightDndStart().toSeconds());
        assertEquals("22:30", ((EditText) night.findViewById(R.id.phone_block_night_dnd_start_time_edit)).getText().toString());
        night.findViewById(R.id.night_dnd_mode_set).performClick();
        // The night editor's mode button passes type 2 to the screen it starts.
        assertEquals(2, shadowOf(night).getNextStartedActivity().getIntExtra("type", 0));

        clickRow(set, R.id.listview2, 0);
        assertTrue(settings.isKeywordBlock());
        clickRow(set, R.id.listview2, 1);
        PhoneBlockSmsKeywordActivity words = Robolectric.buildActivity(PhoneBlockSmsKeywordActivity.class,
                shadowOf(set).getNextStartedActivity()).setup().get();
        ((EditText) words.findViewById(R.id.phone_block_sms_keyword_edittext)).setText(" loan ");
        // The keyword was typed with spaces around it and must be stored trimmed, as "loan", with
        // the screen's list holding that one entry.
        words.findViewById(R.id.phone_block_sms_keyword_addbutton).performClick();
        assertTrue(PhoneBlockKeywordStore.getInstance(app).containsKeyword("loan"));
        assertEquals(1, words.keywords.size());
    }
}
