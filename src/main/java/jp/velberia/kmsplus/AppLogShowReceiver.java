/*
 * On each broadcast, schedules the next app-log alarm, then starts PhoneSafeService with the
 * "action_app_log" action extra.
 */
package jp.velberia.kmsplus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AppLogShowReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // 再度アラーム開始
        AppLogAlarms.scheduleAppLogAlarm(context);

        Intent i = new Intent(context, PhoneSafeService.class);
        i.putExtra("action", "action_app_log");
        context.startService(i);
    }
}
