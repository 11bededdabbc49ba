package jp.velberia.kmsplus.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

import jp.velberia.kmsplus.AppVariant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TrafficSettingActivityTest {

    @Before
    public void setUp() throws Exception {
        TrafficDefenseActivityTest.resetManager();
    }

    @After
    public void tearDown() throws Exception {
        Thread.sleep(300); // the limit listeners re-check traffic on their own threads
        AppVariant.variant = 300;
    }

    /** Types a value into the open traffic editor, picks the unit and confirms. */
    private static void enter(String value, int unitId) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.month_traffic_edit)).setText(value);
        ((RadioButton) d.findViewById(unitId)).setChecked(true);
        d.findViewById(R.id.positive_button).performClick();
    }

    private static String summary(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list)
                .findViewById(R.id.layout_ltext_rtext_rimage_rtext)).getText().toString();
    }

    @Test
    public void switchesLimitsCheckDayAndBaseAreSaved() {
        TrafficSettingActivity a = Robolectric.buildActivity(TrafficSettingActivity.class).setup().get();
        ListView basic = (ListView) a.findViewById(R.id.listview1);
        basic.getAdapter().getView(0, null, basic);
        basic.performItemClick(null, 0, 0);
        assertFalse(TrafficPrefs.isTrafficNotification(a));

        ListView traffic = (ListView) a.findViewById(R.id.listview2);
        traffic.performItemClick(null, 0, 0);
        enter("2", R.id.unit_GB);
        assertEquals(2048, TrafficPrefs.getMonthTraffic(a));
        assertEquals("2 GB", summary(traffic, 0));

        traffic.performItemClick(null, 1, 1);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.month_checkday_edit)).setText("45");
        d.findViewById(R.id.positive_button).performClick();
        assertEquals(31, TrafficPrefs.getMonthCheckday(a));

        traffic.performItemClick(null, 2, 2);
        enter("300", R.id.unit_MB);
        assertEquals(300, TrafficPrefs.getBaseTraffic(a));
        assertEquals("300 MB", summary(traffic, 2));
    }

    @Test
    public void variant104HasTheDayLimit() {
        AppVariant.variant = 104;
        TrafficSettingActivity a = Robolectric.buildActivity(TrafficSettingActivity.class).setup().get();
        ListView day = (ListView) a.findViewById(R.id.listview3);
        day.performItemClick(null, 0, 0);
        enter("50", R.id.unit_MB);
        assertEquals(50, TrafficPrefs.getDayLimitTraffic(a));
    }
}
