/*
 * Robolectric tests of NewMainActivity on fresh preferences. Creating it starts PhoneSafeService;
 * its paged tool grid, trial tip, check-up button and header settings each open their screen; and
 * back must be pressed twice to finish. A second test turns the burglar feature on and checks that
 * setup shows a dialog holding the generated unlock password.
 */
package jp.velberia.kmsplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

import jp.velberia.kmsplus.anti.AntiScanMainActivity;
import jp.velberia.kmsplus.burglar.BurglarPrefs;
import jp.velberia.kmsplus.exam.PhoneExamMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NewMainActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Singletons.reset(AppPreferences.class);
    }

    /**
     * Consumes the next started activity and returns its class name.
     */
    private String next() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void mainScreenOpensToolsTrialTipCheckUpAndSettings() {
        // Runs on a 360 by 640 dp screen. The idle after setup lets posted start-up work run
        // before the service check.
        NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PhoneSafeService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        SquareViewPager pager = (SquareViewPager) activity.findViewById(R.id.main_viewpager);
        // The pager has three pages, and item 0 of the first page's grid opens the virus-scan
        // screen.
        assertEquals(3, pager.getAdapter().getCount());
        GridView grid = (GridView) pager.getChildAt(0);
        grid.performItemClick(null, 0, 0);
        assertEquals(AntiScanMainActivity.class.getName(), next());
        // Moving to page 1 gives that page point the selected drawable.
        pager.setCurrentItem(1);
        assertEquals(R.drawable.page_point_selected,
                shadowOf(((ImageView) activity.pointViews.get(1)).getBackground()).getCreatedFromResId());

        TextView tip = (TextView) activity.findViewById(R.id.try_day_tip_text);
        // A fresh install reads 14 days left, and tapping the tip opens the licence screen.
        assertEquals(String.format(activity.getString(R.string.try_day_left), 14), tip.getText().toString());
        activity.findViewById(R.id.try_day_tip).performClick();
        assertEquals(OnlineAuthActivity.class.getName(), next());

        // Before any check-up, the score view shows the exam_attation text.
        assertEquals(activity.getString(R.string.exam_attation),
                ((TextView) activity.findViewById(R.id.main_phone_check_score)).getText().toString());
        activity.findViewById(R.id.main_phone_check_button).performClick();
        assertEquals(PhoneExamMainActivity.class.getName(), next());

        // the app's icon stands in the back slot alone; settings shows its image and word
        assertEquals(View.GONE, activity.findViewById(R.id.layout_header_backbutton_text).getVisibility());
        // In the header, the back slot shows the app icon with its text hidden, while the settings
        // text is visible.
        assertEquals(R.drawable.main_icon,
                shadowOf(activity.findViewById(R.id.layout_header_backbutton).getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_header_setting_text).getVisibility());
        activity.findViewById(R.id.layout_header_setting_layout).performClick();
        assertEquals(PhoneSafeSetActivity.class.getName(), next());

        // The first back press does not finish the activity; the second does.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void burglarOnShowsUnlockPasswordOnce() {
        // With burglar protection on, setup creates a six-character unlock password and shows it
        // inside a dialog.
        BurglarPrefs.setOpened(app, true);
        Robolectric.buildActivity(NewMainActivity.class).setup();
        String pwd = BurglarPrefs.getUnlockPassword(app);
        assertEquals(6, pwd.length());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.push_notify_dialog_content)).getText().toString().contains(pwd));
    }
}
