/*
 * Robolectric tests of ChooseContactActivity, which returns the chosen contacts as a serializable
 * list of maps with result code 1000. The "type" extra picks the source. One test reads a call-log
 * row from a local provider, one types a number by hand, and one checks that each row of
 * AddContactDialog opens the chooser with its own type.
 */
package jp.velberia.kmsplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.HashMap;
import java.util.List;

import jp.velberia.kmsplus.privacy.SystemStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ChooseContactActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Singletons.reset(AppPreferences.class);
    }

    /**
     * Builds and sets up the activity with only the "type" extra set.
     */
    private static ChooseContactActivity start(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseContactActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(ChooseContactActivity.class, intent).setup().get();
    }

    @Test
    public void pickFromCallLogReturnsChosenNumber() throws Exception {
        // Registers SystemStore under the call-log authority, so both the insert below and the
        // activity's query reach it.
        Robolectric.setupContentProvider(SystemStore.class, CallLog.AUTHORITY);
        ContentValues call = new ContentValues();
        call.put("number", "09012345678");
        call.put("date", 1000L);
        call.put("type", 1);
        call.put("duration", 125);
        // One call row is inserted, of type 1 (incoming), with date 1000 and a duration of 125.
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);

        ChooseContactActivity activity = start(3);
        ListView list = (ListView) activity.findViewById(R.id.idPrivacyChooseContactListView);
        // Polls up to 300 times at 20 ms, about 6 seconds, idling the main looper until the
        // adapter has rows.
        for (int i = 0; i < 300 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Once rows are in, the load-progress view must be hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.activity_base_context_loadprogress).getVisibility());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        activity.findViewById(R.id.idPrivacyChooseContactOkButton).performClick();

        ShadowActivity shadow = shadowOf(activity);
        // Expects result code 1000 and one selected row, whose _id is 0 and whose name key is
        // present; the name's value is not checked.
        assertEquals(1000, shadow.getResultCode());
        List chosen = (List) shadow.getResultIntent().getSerializableExtra("data");
        assertEquals(1, chosen.size());
        HashMap entry = (HashMap) chosen.get(0);
        assertEquals("09012345678", entry.get("phone_num"));
        assertEquals(0, entry.get("_id"));
        assertTrue(entry.containsKey("name"));
    }

    @Test
    public void typedNumberIsReturnedAndEmptyOneIsRefused() {
        ChooseContactActivity activity = start(1);
        // Clicking OK with an empty number shows the hint and keeps the activity open.
        activity.findViewById(R.id.idPrivacyAddContactManualOkButton).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.idPrivacyAddContactManualHint).getVisibility());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.idPrivacyAddContactManualPhoneNum)).setText("0311112222");
        ((EditText) activity.findViewById(R.id.idPrivacyAddContactManualName)).setText("Taro");
        activity.findViewById(R.id.idPrivacyAddContactManualOkButton).performClick();
        // With a number and a name typed, the same button returns them in one map and finishes.
        assertEquals(1000, shadowOf(activity).getResultCode());
        HashMap entry = (HashMap) ((List) shadowOf(activity).getResultIntent().getSerializableExtra("data")).get(0);
        assertEquals("0311112222", entry.get("phone_num"));
        assertEquals("Taro", entry.get("name"));
        assertTrue(activity.isFinishing());
    }

    /** Store builds list four ways to add; each row opens the chooser on its own source. */
    @Test
    public void addDialogRowsOpenTheirOwnSource() {
        android.app.Activity owner = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // Dialog row order maps to chooser types 0, 2, 3 and 1 in turn.
        int[] types = {0, 2, 3, 1};
        for (int row = 0; row < types.length; row++) {
            // A new dialog is shown for each row, so getLatestAlertDialog returns the one just
            // shown. Each check reads and consumes the next started-for-result intent.
            new AddContactDialog(owner, 1000).showAddContactDialog();
            org.robolectric.shadows.ShadowAlertDialog dialog = shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());
            assertEquals(4, dialog.getItems().length);
            dialog.clickOnItem(row);
            assertEquals(types[row], shadowOf(owner).getNextStartedActivityForResult().intent.getIntExtra("type", -1));
        }
    }
}
