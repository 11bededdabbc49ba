/*
 * Robolectric tests of the update check that PhoneSafeSetActivity runs when started with the
 * "update" extra, against UpdateServerStandIn. A newer version is offered and then downloaded into
 * the file AppPreferences names, while version 0 gets a no-update dialog.
 */
package jp.velberia.kmsplus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

import example.update.UpdateServerStandIn;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Singletons.reset(AppPreferences.class);
    }

    private static Dialog awaitDialog(Dialog previous) throws InterruptedException {
        // Polls up to 100 times at 50 ms for a showing dialog other than previous that has a
        // positive button; returns null on timeout.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d != previous && d.isShowing() && d.findViewById(R.id.positive_button) != null) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void newerVersionIsOfferedAndDownloaded() throws Exception {
        byte[] apk = "update file".getBytes("utf-8");
        // Integer.MAX_VALUE as the offered version is at least any int version code the app can
        // have.
        UpdateServerStandIn.start(Integer.MAX_VALUE, apk);
        Intent intent = new Intent(app, PhoneSafeSetActivity.class).putExtra("update", true);
        Robolectric.buildActivity(PhoneSafeSetActivity.class, intent).setup();

        Dialog offer = awaitDialog(null);
        assertEquals(app.getString(R.string.notify_update), ((TextView) offer.findViewById(R.id.content)).getText().toString());
        // Accepting the offer starts the download.
        offer.findViewById(R.id.positive_button).performClick();

        File file = AppPreferences.getInstance(app).getUpdateFile("update.apk");
        // Waits up to 300 tries of 50 ms until the file exists and is at least as long as the
        // served bytes.
        for (int i = 0; i < 300 && (!file.exists() || file.length() < apk.length); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle runs any main-thread work queued after the last write, before the content
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        // The downloaded file is no package signed like this app, so no install is started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void sameVersionNeedsNoUpdate() throws Exception {
        // Offering version 0 with an empty file yields the no-update message.
        UpdateServerStandIn.start(0, new byte[0]);
        Intent intent = new Intent(app, PhoneSafeSetActivity.class).putExtra("update", true);
        Robolectric.buildActivity(PhoneSafeSetActivity.class, intent).setup();
        Dialog answer = awaitDialog(null);
        assertEquals(app.getString(R.string.no_need_update), ((TextView) answer.findViewById(R.id.content)).getText().toString());
    }
}
