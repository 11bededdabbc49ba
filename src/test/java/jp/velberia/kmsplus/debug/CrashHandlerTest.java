/*
 * Crashes a CrashHandler subclass that claims to be debuggable and records the kill instead of
 * ending the JVM. It then checks that BugActivity was started, that it shows the exception text,
 * and that it hands the same text to a mail intent.
 */
package jp.velberia.kmsplus.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void crashOfDebuggableAppOpensReport() {
        Application app = RuntimeEnvironment.getApplication();
        // Checked on the shared application before this test installs any handler of its own.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        // A one-element array, because the anonymous subclass can only capture effectively final
        // locals but still has to set the flag.
        boolean[] killed = new boolean[1];
        // The installed handler ends the process; this one keeps the test's JVM alive.
        CrashHandler handler = new CrashHandler(app) {
            @Override
            protected boolean isDebuggable() {
                return true;
            }

            @Override
            protected void killProcess() {
                killed[0] = true;
            }
        };
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        assertTrue(killed[0]);

        Intent report = shadowOf(app).getNextStartedActivity();
        assertEquals(BugActivity.class.getName(), report.getComponent().getClassName());
        BugActivity activity = Robolectric.buildActivity(BugActivity.class, report).setup().get();
        int id = activity.getResources().getIdentifier("debug_tv_message", "id", activity.getPackageName());
        String shown = ((TextView) activity.findViewById(id)).getText().toString();
        // Only the start of the text is fixed: the exception's toString(), which is the class name
        // followed by the message.
        assertTrue(shown.startsWith("java.lang.IllegalStateException: boom"));
        // Read with no click first, so BugActivity starts the mail intent while it is being set
        // up.
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(shown, mail.getStringExtra(Intent.EXTRA_TEXT));
    }
}
