package jp.velberia.kmsplus.appLock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the lock list when the screen goes off.
 */
class ScreenOffReceiver extends BroadcastReceiver
{
    final AppLockActivity activity;

    ScreenOffReceiver(AppLockActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        activity.finish();
    }
}
