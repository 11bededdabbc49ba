/*
 * Scan callback that forwards the finished count to ScheduleScanReceiver.notifyScanResult; the
 * stored receiver is not read.
 */
package jp.velberia.kmsplus.anti;

import android.content.Context;

class ScheduleScanCallback implements ScanCallback
{
	final ScheduleScanReceiver receiver;

	ScheduleScanCallback(ScheduleScanReceiver parent)
	{
		this.receiver=parent;
	}

	@Override
	public void onScanFinish(Context context, int installed)
	{
		ScheduleScanReceiver.notifyScanResult(context, installed);
	}
};
