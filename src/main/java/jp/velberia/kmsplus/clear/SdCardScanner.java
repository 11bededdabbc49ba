/*
 * Walks external storage depth-first when it is mounted and reports each entry to onFileFound. The
 * base onFileFound only checks the cancel flag, so subclasses supply real handling. onScanComplete
 * runs after the walk, also when the walk threw or the media was not mounted.
 */
package jp.velberia.kmsplus.clear;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class SdCardScanner{
	/**
	 * volatile so that a cancel from another thread is seen by the scanning thread.
	 */
	private volatile boolean cancelled = false;
	private void scanDirectory(File f, int flag) {
		if (!cancelled){
			// listFiles returns null for unreadable paths, which are then skipped.
			File[] files = f.listFiles();
			if (files != null){
				for (File temp : files) {
					if (cancelled){
						break;
					}
					if (temp.isDirectory()) {
						try {
							// A false return skips this subdirectory and also ends the loop over
							// its remaining siblings.
							boolean dontScanSubDir = !onFileFound(temp.getName(), temp.getPath(), temp.length(), true);
							if (dontScanSubDir){
								break;
							}
							// flag is passed down unchanged at each level.
							scanDirectory(temp, flag);
						} catch (Exception e) {
							// entries that cannot be read are skipped
						}
					} else {
						try{
							boolean shouldContinue = onFileFound(temp.getName(), temp.getPath(), temp.length(), false);
							if (!shouldContinue){
								break;
							}
						}catch(Exception e){
							// entries that cannot be read are skipped
						}
					}
				}
			}
		}
	}

	public boolean onFileFound(String filename, String path, long sz, boolean isDir) {
		if (cancelled){
			return false;
		}else{
		return true;
		}
	}

	public void scan() {
		try{
			// Any other storage state skips the walk, but onScanComplete still runs.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					scanDirectory(Environment.getExternalStorageDirectory(), 0);
			} 
		}catch(Exception e){
			Log.d("ScanSDCard", "Exception: "+e);
		}
		onScanComplete();
	}

	public void onScanComplete() {
	}
	
	public void cancel(){
		cancelled = true;
	}
}
