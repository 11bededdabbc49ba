/*
 * Runs on the thread that SysFileClearPage.startScan creates. It stores a new ApkScanCallback in
 * page.scanTask so cancel can reach it, then scans synchronously.
 */
package jp.velberia.kmsplus.clear;

class ScanRunnable implements Runnable {
    	
    	final SysFileClearPage page;

		ScanRunnable(SysFileClearPage page) {
			this.page = page;
		}
		
    	@Override
    	public void run(){
    		page.scanTask = new ApkScanCallback(page, SysFileClearPage.handler);
    		page.scanTask.scan();
    	}
    }
