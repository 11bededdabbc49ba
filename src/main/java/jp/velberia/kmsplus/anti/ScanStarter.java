/*
 * Runnable that runs a full scanAll on whichever thread executes it.
 */
package jp.velberia.kmsplus.anti;

class ScanStarter implements Runnable {

	final AppScanner scanner;

	ScanStarter(AppScanner scanner) {
		super();
		this.scanner = scanner;
	}

	@Override
	public void run() {
		scanner.scanAll();
	}

}
