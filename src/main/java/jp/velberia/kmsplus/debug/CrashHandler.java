/*
 * Handles any uncaught exception by showing its stack trace in BugActivity on debuggable builds,
 * or by scheduling a relaunch of NewMainActivity about one second later on other builds, and then
 * kills the process in both cases. handleException always returns true, so the fallback to the
 * default handler in uncaughtException is never reached. The Context given to the constructor is
 * used for the package manager, the alarm service and every activity start.
 */
package jp.velberia.kmsplus.debug;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Process;

import java.io.PrintWriter;
import java.io.StringWriter;

import jp.velberia.kmsplus.NewMainActivity;

@SuppressWarnings("unused")
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    protected Context context;
    public CrashHandler(Context context) {
        this.context = context;
    }
    /**
     * The branch is chosen by the FLAG_DEBUGGABLE bit; the process is killed right after either
     * way, so the bug screen and the alarm must be handed to the system before this returns.
     */
    private boolean handleException(Throwable throwable) {
        if(isDebuggable()) {
            reportBug(throwable);
        } else {
            restartApp();
        }
        killProcess();
        return true;
    }
    private void restartApp() {
        Intent mStartActivity = new Intent(context, NewMainActivity.class);
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int mPendingIntentId = 0;
        // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending relaunch instead of
        // reusing it.
        PendingIntent mPendingIntent = PendingIntent.getActivity(context, mPendingIntentId, mStartActivity,
                PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP at now + 1000 ms fires about one second later, after this process has been
        // killed, and wakes the device if it is asleep.
        mgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000, mPendingIntent);
    }
    protected void killProcess() {
        Process.killProcess(Process.myPid());
        // Runs only if killProcess has not already ended the process.
        System.exit(0);
    }
    protected void reportBug(Throwable throwable) {
        if (throwable != null) {
            StringWriter result = new StringWriter();
            PrintWriter printWriter = new PrintWriter(result);
            // The stack trace is rendered into a string buffer, echoed to stderr and then sent as
            // the bug message.
            throwable.printStackTrace(printWriter);
            System.err.println(result);

            Intent intent = new Intent(context, BugActivity.class);

            String message = result.toString();
            intent.putExtra("bug.message", message);
            // FLAG_ACTIVITY_NEW_TASK is required because the stored context may not be an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }
    /**
     * A failed package lookup leaves the result false, so that case falls to the restart path.
     */
    protected boolean isDebuggable() {
        boolean result = false;

        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
            if ((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                result = true;
            }
        } catch (NameNotFoundException ignored) {
        }

        return result;
    }
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if(!handleException(throwable)) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(thread, throwable);
        }
    }
}
