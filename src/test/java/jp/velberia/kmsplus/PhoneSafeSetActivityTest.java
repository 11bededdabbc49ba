/*
 * Robolectric tests of PhoneSafeSetActivity's menus. Under the default variant 300, set rows of
 * set lists open the website, the about dialog, the feedback mail and the app log; variant 321
 * lays the lists out with toggles and a notices row instead. AppVariant holds the variant as
 * static state, so @After sets it back to 300 for later tests.
 */
package jp.velberia.kmsplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.widget.ListView;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

import jp.velberia.kmsplus.push.ViewNotificationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PhoneSafeSetActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Singletons.reset(AppPreferences.class);
    }

    @After
    public void defaultVariant() {
        AppVariant.setVariant(300);
    }

    /**
     * Builds the row's view and clicks it, passing the row as both position and id.
     */
    private static void clickRow(PhoneSafeSetActivity activity, int listId, int row) {
        ListView list = (ListView) activity.findViewById(listId);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    @Test
    public void menuRowsOpenWebsiteAboutFeedbackAndAppLog() {
        PhoneSafeSetActivity activity = Robolectric.buildActivity(PhoneSafeSetActivity.class).setup().get();

        clickRow(activity, R.id.phone_safe_set_listview3, 0);
        Intent site = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        // The website row opens AppVariant's store URL in a view intent.
        assertEquals(AppVariant.getStoreUrl(), site.getDataString());

        clickRow(activity, R.id.phone_safe_set_listview3, 1);
        TextView about = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content);
        // The about text must begin with the app name and the version label; the full text is the
        // failure message.
        assertTrue(about.getText().toString(), about.getText().toString().startsWith(activity.getString(R.string.app_name) + " バージョン "));

        clickRow(activity, R.id.phone_safe_set_listview3, 2);
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + activity.getString(R.string.app_feedback_email), mail.getDataString());
        String subject = mail.getStringExtra(Intent.EXTRA_SUBJECT);
        // The mail subject carries variant 300 and ends with the Android release and a full-width
        // closing parenthesis.
        assertTrue(subject, subject.contains("種別 300") && subject.endsWith("Android " + Build.VERSION.RELEASE + "）"));

        clickRow(activity, R.id.phone_safe_set_listview2, 0);
        assertEquals(AppLogSetActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void legacySwitchesSaveTheirPreferencesAndNoticesOpen() {
        // Under variant 321, list 1 row 0 is the popup-notification switch and list 3 row 0 is the
        // auto-update switch.
        AppVariant.setVariant(321);
        PhoneSafeSetActivity activity = Robolectric.buildActivity(PhoneSafeSetActivity.class).setup().get();
        AppPreferences prefs = AppPreferences.getInstance(app);

        // Each value is read before its click, so the check holds whatever the default is.
        boolean popup = prefs.isPopupNotification();
        clickRow(activity, R.id.phone_safe_set_listview1, 0);
        assertEquals(!popup, prefs.isPopupNotification());

        boolean autoUpdate = prefs.isAutoUpdateApp();
        clickRow(activity, R.id.phone_safe_set_listview3, 0);
        assertEquals(!autoUpdate, prefs.isAutoUpdateApp());

        clickRow(activity, R.id.phone_safe_set_listview1, 1);
        // List 1 row 1 opens the notices screen.
        assertEquals(ViewNotificationActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
