/*
 * When the weekday dialog closes, refreshes the schedule row that opened it and asks
 * AntiScanManager to reschedule the scan.
 */
package jp.velberia.kmsplus.anti;

import android.content.DialogInterface;

class ModeDismissListener implements DialogInterface.OnDismissListener
{
	final ScheduleSettingItem item;
	
	ModeDismissListener(ScheduleSettingItem scheduleitem)
	{
		item = scheduleitem;
	}

	@Override
	public void onDismiss(DialogInterface dialoginterface)
	{
		item.refresh();
		AntiScanManager.scheduleScan(item.activity.getBaseContext());
	}
}
