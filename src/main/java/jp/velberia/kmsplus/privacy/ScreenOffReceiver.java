/*
 * Finishes the activity it was built with whenever a broadcast it is registered for arrives;
 * PrivacyMainActivity registers it for screen-off only.
 */
package jp.velberia.kmsplus.privacy;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ScreenOffReceiver extends BroadcastReceiver
{
    final Activity activity;
    
    public ScreenOffReceiver(Activity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
        activity.finish();
    }
}
