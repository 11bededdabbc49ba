/*
 * Turns messages posted by MessagingAppScanner into calls on the CacheClearPage stored under
 * "tag": what 1 passes the ScanItem under "processInfo", what 2 passes the progress map.
 */
package jp.velberia.kmsplus.clear;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

class CacheClearHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			HashMap map = (HashMap) msg.obj;
			CacheClearPage page = (CacheClearPage) map.get("tag");
			switch (msg.what) {
			case 1:
				page.onItemScanned((ScanItem) map.get("processInfo"));
				break;
			case 2:
				page.updateProgress(map);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}
