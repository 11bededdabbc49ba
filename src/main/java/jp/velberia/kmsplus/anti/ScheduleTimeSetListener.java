/*
 * Receives the hour and minute picked in the time dialog, saves them to AppPreferences, refreshes
 * the time row and asks AntiScanManager to reschedule the scan.
 */
package jp.velberia.kmsplus.anti;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import jp.velberia.kmsplus.AppPreferences;

class ScheduleTimeSetListener implements TimePickerDialog.OnTimeSetListener
{

	ScheduleTimeSetListener(ScheduleSettingItem scheduleitem)
	{
		item = scheduleitem;
	}

	final ScheduleSettingItem item;
	
	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute)
	{
		AppPreferences.getInstance(item.activity.getBaseContext()).setScheduleScanTime(hourOfDay,minute);
		item.refresh();
		AntiScanManager.scheduleScan(item.activity.getBaseContext());
	}
}
