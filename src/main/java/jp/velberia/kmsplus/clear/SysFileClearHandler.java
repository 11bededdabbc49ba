/*
 * Turns messages into calls on the SysFileClearPage stored under "activity": what 0 adds a found
 * file, 1 shows a name, 2 ends the scan, 3 shows a deletion and 4 ends the deletion.
 */
package jp.velberia.kmsplus.clear;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

class SysFileClearHandler extends Handler {
	
	@SuppressWarnings("rawtypes")
    @Override
	public void handleMessage(Message msg) {
		HashMap map = (HashMap) msg.obj;
		SysFileClearPage activity = (SysFileClearPage) map.get("activity");
		switch (msg.what) {
		case 0:
			activity.onFileScanned(map); 
			break;
		case 1:
			activity.showAppName(map);
			break;
		case 2:
			activity.onScanCompleted(map);
			break;
		case 3:
			activity.showDeleting(map);
			break;
		case 4:
			activity.onDeleteFinished(map);
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
