/*
 * When the scan mode dialog closes, refreshes the schedule row that opened it and asks
 * AntiScanManager to reschedule the scan, the same steps ModeDismissListener takes.
 */
package jp.velberia.kmsplus.anti;

import android.content.DialogInterface;

class ScheduleDismissListener implements DialogInterface.OnDismissListener
{
    final ScheduleSettingItem item;

    ScheduleDismissListener(ScheduleSettingItem scheduleitem)
    {
        item = scheduleitem;
    }

    @Override
    public void onDismiss(DialogInterface arg0)
    {
        item.refresh();
        AntiScanManager.scheduleScan(item.activity.getBaseContext());
    }
}
