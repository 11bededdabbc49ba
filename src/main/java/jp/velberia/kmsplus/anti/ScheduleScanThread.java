/*
 * Starts a ScheduleScanTask on its own thread, passing the application context so the scan holds
 * no reference to a shorter-lived context.
 */
package jp.velberia.kmsplus.anti;

import android.content.Context;

class ScheduleScanThread extends Thread
{
	private final Context context;
	final ScheduleScanReceiver receiver;

	ScheduleScanThread(ScheduleScanReceiver parent,Context context)
	{
		this.receiver=parent;
		this.context=context;
	}

	@Override
	public void run()
	{
		new ScheduleScanTask(receiver,context.getApplicationContext()).startScan();
	}
}
