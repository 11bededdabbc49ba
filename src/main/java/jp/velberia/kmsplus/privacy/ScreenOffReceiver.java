package jp.velberia.kmsplus.privacy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreenOffReceiver extends BroadcastReceiver
{
    final PrivacyMainActivity activity;
    
    ScreenOffReceiver(PrivacyMainActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
        activity.finish();
    }
}
