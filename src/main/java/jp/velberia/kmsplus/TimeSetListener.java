/*
 * Handles the time picker result: it stores the chosen hour and minute, reschedules the log alarm
 * so the next firing uses the new time, and then refreshes the row text.
 */
package jp.velberia.kmsplus;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class TimeSetListener implements TimePickerDialog.OnTimeSetListener{
	final TimeSettingItem owner;

	TimeSetListener(TimeSettingItem owner) {
		super();
		this.owner = owner;
	}



	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// 更新设置.
		AppPreferences.getInstance(owner.logActivity.getBaseContext()).setAppLogShowTime(hourOfDay,minute);
		//重置定时操作.
		AppLogAlarms.scheduleAppLogAlarm(owner.logActivity.getApplicationContext());
		
		
		owner.refreshContent();
	}

}
