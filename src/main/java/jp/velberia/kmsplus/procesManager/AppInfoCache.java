/*
 * Builds a map from process name to ApplicationInfo once, in the constructor, and answers later
 * lookups from that snapshot, so apps installed afterwards are missing until a new cache is made.
 */
package jp.velberia.kmsplus.procesManager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AppInfoCache {
	private HashMap appInfos = new HashMap();

	public AppInfoCache(Context c) {
		// 获取应用程序
		List<ApplicationInfo> infos = c.getPackageManager()
				.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
		for (Iterator iterator = infos.iterator(); iterator.hasNext();) {
			ApplicationInfo info = (ApplicationInfo) iterator.next();
			// Duplicate process names keep the last app listed.
			appInfos.put(info.processName, info);
		}
	}
	/**
	 * 通过进程名获得应用信息
	 */
	public ApplicationInfo getAppInfo(String processName) {
		return processName == null ? null : (ApplicationInfo) appInfos
				.get(processName);
	}

}
