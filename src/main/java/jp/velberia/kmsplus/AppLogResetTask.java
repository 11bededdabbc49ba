/*
 * Day-of-month confirm dialog for a TimeSettingItem. On confirm it reschedules the log alarm and
 * refreshes the row, then runs the base confirm handling.
 */
package jp.velberia.kmsplus;

import android.app.Activity;

class AppLogResetTask extends CheckdayDialog{
	final TimeSettingItem owner;

	AppLogResetTask(TimeSettingItem owner,Activity activity) {
		super(activity);
		this.owner = owner;
		
	}
	
	@Override
	protected void onConfirm() {
		//重置定时操作.
		AppLogAlarms.scheduleAppLogAlarm(owner.logActivity.getApplicationContext());
		
		owner.refreshContent();

		super.onConfirm();
	}
	
}
