/*
 * Holder for one scanned app or process; installed-app scans fill cacheSize, and process scans
 * fill processMemory.
 */
package jp.velberia.kmsplus.clear;

import android.graphics.drawable.Drawable;

public class ScanItem {
	public ScanItem(AppScanner appScanner) {
		this.owner = appScanner;
	}
	final AppScanner owner;
	long cacheSize;
	Drawable icon;
	String packageName;
	String label;
	long processMemory;
}
