/*
 * Background thread that starts PhoneSafeService unless the activity manager already lists it as
 * running. It checks only the first 30 running services returned, so a running instance beyond
 * those counts as not running and startService is called anyway.
 */
package jp.velberia.kmsplus.burglar;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.List;

import jp.velberia.kmsplus.PhoneSafeService;

class ServiceStarterThread extends Thread {
	final BurglarMainActivity activity;
	
	ServiceStarterThread(BurglarMainActivity activity) {
		super();
		this.activity = activity;
	}

	public void run() {
		String totalServiceName = PhoneSafeService.class.getName();
		super.run();
		ActivityManager mActivityManager = (ActivityManager) activity
				.getBaseContext()
				.getSystemService(Context.ACTIVITY_SERVICE);

		boolean started = false;
		List<ActivityManager.RunningServiceInfo > mServiceList  = mActivityManager.getRunningServices(30);

		for (ActivityManager.RunningServiceInfo  info : mServiceList ) {
			// Compares only the service's class name against PhoneSafeService's fully qualified
			// name.
			if (info.service.getClassName().equals(totalServiceName)) {
				started = true;
				break;
			}
		}

		if (started == false) {
			Intent phoneSafeServiceIntent = new Intent(
					activity.getBaseContext(),
					PhoneSafeService.class);
			activity
					.startService(phoneSafeServiceIntent);
			Log.d(this.getClass().toString(), "service started");
		}
	};
}
