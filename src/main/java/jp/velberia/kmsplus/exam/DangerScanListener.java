/*
 * AntiScanManager subclass that turns each scanned-package callback into progress for its
 * DangerAppScanItem: it copies current and size onto the row's progress fields and, when a handler
 * is set and the app name is known, posts message 11 with the row and the app name before passing
 * the call to the superclass.
 */
package jp.velberia.kmsplus.exam;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import jp.velberia.kmsplus.anti.AntiScanManager;
import jp.velberia.kmsplus.anti.AppScanInfo;

class DangerScanListener extends AntiScanManager {
	final DangerAppScanItem owner;
	private Handler handler;

	public DangerScanListener(DangerAppScanItem ctx , Activity activity) {
		super(activity);
		this.owner = ctx;
	}

	public void setHandler(Handler progressHandler) {
		handler = progressHandler;
	}

	@Override
	public void onPackageScanned(AppScanInfo packageInfo, int current, int size) {
		owner.maxValue = size;
		owner.progressValue = current;
		// Packages without a name return here, so the superclass callback is skipped for them,
		// although their progress is already recorded.
		if ( packageInfo.appName == null ) {
			return;
		}
		if (handler != null) {
			final Map<String, Object> result = new HashMap<String, Object>();
			result.put("item", owner);
			result.put("arg1", packageInfo.appName);
			handler.sendMessage(Message.obtain(handler, 11, result));
		}
		super.onPackageScanned(packageInfo, current, size);
	}
}
