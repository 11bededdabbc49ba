/*
 * Runs the phone check-up screen offline with install defence off. It expects the button to settle
 * on the "optimize" tag with exam state 3, then clicks it and expects the "health" tag, the
 * defence turned on and state 1. waitForTag bridges the screen's asynchronous work by polling the
 * button's tag.
 */
package jp.velberia.kmsplus.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Button;


import com.ikingsoftjp.mguardprooem9.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.velberia.kmsplus.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class PhoneExamTest {

    static void waitForTag(Button b, String tag) throws InterruptedException {
        // Polls up to 600 times at 50 ms, about 30 seconds, draining the main looper each round so
        // posted UI updates run. The final assert fails if the tag never arrives.
        for (int i = 0; i < 600 && !tag.equals(b.getTag()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(tag, b.getTag());
    }

    @Test
    public void checkUpFindsInstallDefenceOffAndOptimizeTurnsItOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // offline: the danger-app check scans locally
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        AppPreferences prefs = AppPreferences.getInstance(app);
        prefs.setAppInstallDefense(false);

        PhoneExamMainActivity a = Robolectric.buildActivity(PhoneExamMainActivity.class).setup().get();
        a.onWindowFocusChanged(true);
        Button button = (Button) a.findViewById(R.id.phone_exam_handle_button);
        waitForTag(button, "optimize");
        assertEquals(3, ExamStateStore.getExamState(app));

        // Clicking while the tag is "optimize" applies the fix for what the check-up found.
        button.performClick();
        waitForTag(button, "health");
        assertTrue(prefs.isAppInstallDefense());
        assertEquals(1, ExamStateStore.getExamState(app));
    }
}
