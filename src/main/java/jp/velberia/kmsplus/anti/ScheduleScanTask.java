/*
 * Scan run on a schedule. When the scan finishes, it reads the cloud store's record count, reports
 * it through ScheduleScanReceiver.notifyScanResult, and then runs the base class's finish
 * handling.
 */
package jp.velberia.kmsplus.anti;

import android.content.Context;

class ScheduleScanTask extends AntiScanManager
{
	final ScheduleScanReceiver receiver;

	public ScheduleScanTask(ScheduleScanReceiver parent,Context context)
	{
		super(context);
		this.receiver=parent;
	}

	@Override
	public void onScanFinish()
	{
		int newAppCount=this.getCloudStore().getRecordCount();
		ScheduleScanReceiver.notifyScanResult(context,newAppCount);

		super.onScanFinish();
	}
};
