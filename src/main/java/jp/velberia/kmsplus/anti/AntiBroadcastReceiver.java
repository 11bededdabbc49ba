/*
 * Reacts to several broadcasts, chosen by their action string. A package install starts a
 * background InstallDefenseMonitor scan, but only when install defense and activation are both on.
 * Boot completion sets up the log file, starts PhoneSafeService, checks for a SIM change and
 * reopens the burglar lock screen if that flag is set. Screen on and off are stored in
 * AppPreferences. The burglar alarm and install danger actions are passed on to PhoneSafeService
 * and DangerAppDialog.
 */
package jp.velberia.kmsplus.anti;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import jp.velberia.kmsplus.AppPreferences;
import jp.velberia.kmsplus.LogUtil;
import jp.velberia.kmsplus.PhoneSafeService;
import jp.velberia.kmsplus.burglar.BurglarLockScreenActivity;
import jp.velberia.kmsplus.burglar.BurglarPrefs;
import jp.velberia.kmsplus.burglar.SimChangeHelper;

public class AntiBroadcastReceiver extends BroadcastReceiver {

    private void startPhoneSafeService(Context context)
    {
        Intent service = new Intent(context, PhoneSafeService.class);
        context.startService(service);
    }

	@Override
	public void onReceive(Context context, Intent intent) {
		
		// Returning early on a null intent or action lets every branch below call equals on the
		// action without a null check.
		if(intent == null || intent.getAction() == null)
			return;
		
		if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
			if (AppPreferences.getInstance(context).isAppInstallDefense() 
					&& AppPreferences.getInstance(context).isActivated()) {
				// For a package install the data string is the intent's package URI, and it is
				// handed to the scanner unchanged.
				new InstallDefenseMonitor(context).scanInBackground(intent.getDataString());
			} 
		}
        else if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED"))
        {
            LogUtil.configureLogFile();
            LogUtil.debug("boot","start");
            startPhoneSafeService(context);
            SimChangeHelper.checkSimChange(context);
            if (BurglarPrefs.isBurglarLockScreen(context)) {
                    Intent i = new Intent(context, BurglarLockScreenActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is required because a receiver context is not an
                    // activity.
                    i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
            }
        }
		else if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF))
			AppPreferences.getInstance(context).setScreen(false);
		else if(intent.getAction().equals(Intent.ACTION_SCREEN_ON))
			AppPreferences.getInstance(context).setScreen(true);
        else if (intent.getAction().equals("jp.velberia.kmsplus.burglar.alarm")) {
        	Intent i = new Intent(context, PhoneSafeService.class);
    		Bundle params = new Bundle();
    		params.putString("action", "burglar_alarm");
    		// Only extras that are true are copied, so a missing or false extra leaves its key out
    		// of the bundle entirely; start and stop can both be present.
    		if (intent.getBooleanExtra("start", false))
    		    params.putBoolean("start", true);
    		if (intent.getBooleanExtra("stop", false))
                params.putBoolean("stop", true);
    		i.putExtras(params);
    		context.startService(i);
        } else if (intent.getAction().equals("jp.velberia.kmsplus.install.danger")) {
        	String pkgName = intent.getStringExtra("packageName");
        	Intent i = new Intent(context, DangerAppDialog.class);
        	i.putExtra("packageName", pkgName);
        	// The package name is forwarded as is, even when null; DangerAppDialog finishes itself
        	// if it cannot find the package.
        	i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	context.startActivity(i);
        }
	}

}
