/*
 * Thread that asks an InstallDefenseMonitor to scan the named package, then calls Thread's default
 * run, which does nothing without a Runnable.
 */
package jp.velberia.kmsplus.anti;

class StringWorkerThread extends Thread
{
	private final String name;
	final InstallDefenseMonitor worker;
	
	StringWorkerThread(InstallDefenseMonitor worker,String name)
	{
		super();
		this.worker = worker;
		this.name = name;
	}

	@Override
	public void run()
	{
		worker.scanPackage(name);
		super.run();
	}
}
