/*
 * Runs on a worker thread and turns the running-process snapshot into ProcessItem rows, posting
 * each as message 0 to the handler. After the loop it posts message 1, then reads CPU usage
 * through AntiScanUtils and posts the resulting map as message 2, so the UI sorts the rows before
 * CPU text arrives.
 */
package jp.velberia.kmsplus.procesManager;

import android.app.ActivityManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import jp.velberia.kmsplus.anti.AntiScanUtils;

/**
 * 进程扫描
 */
class ProcessScanTask implements Runnable {

	final ProcessManageActivity activity;

	private final List runningProcesses;

	private final ProcessServiceIndex serviceIndex;

	private final ActivityManager activityManager;

	private final Handler handler;

	ProcessScanTask(ProcessManageActivity processmanageactivity, List list,
			ProcessServiceIndex processserviceindex, ActivityManager activitymanager,
			Handler handler) {
		activity = processmanageactivity;
		runningProcesses = list;
		serviceIndex = processserviceindex;
		
		activityManager = activitymanager;
		this.handler = handler;
	}

	@Override
	public void run() {
		
		PackageManager pm = activity.getPackageManager();
		ArrayList l = new ArrayList();
		for (Iterator iterator = runningProcesses.iterator(); iterator.hasNext();) {
			android.app.ActivityManager.RunningAppProcessInfo info = (android.app.ActivityManager.RunningAppProcessInfo) iterator
					.next();
			String name = null;// 包名
			ApplicationInfo appInfo = null;
			int runtimeServices = serviceIndex.getServiceCount(info.pid);

			// Processes with importance 300, and any process whose package list includes this
			// app's own package, are left out.
			boolean isForegroundProcess = info.importance == 300;
			
			if (isForegroundProcess || Arrays.asList(info.pkgList).contains(activity.getPackageName())) {
				continue; // 不显自己的进程
			} else {
				//查找第一个有应用信息的包名
				for (int i = 0; i < info.pkgList.length; i++) {
					// The first package with cached app info wins; if none has any, name keeps the
					// last package tried and the row falls back to a user-app flag, the default
					// icon and the process name as its label.
					name = info.pkgList[i];
					appInfo = activity.appInfoCache.getAppInfo(name);
					if (appInfo != null) {
						break;
					}
				}
				//获取进程占用内存
				int memory = activityManager.getProcessMemoryInfo(new int[] { info.pid })[0].getTotalPss();
				//判断是或不是系统进程
				Boolean isSystemProcess = appInfo == null ? Boolean.valueOf(false) : Boolean.valueOf(((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) ? true : false);
				//程序默认图标
				Drawable icon = appInfo == null ? activity.getResources().getDrawable(R.drawable.ic_launcher) : appInfo.loadIcon(pm);
				//程序名称
				String showName = appInfo == null ? info.processName : appInfo.loadLabel(pm).toString();
				//获取进程对象
				ProcessItem item = new ProcessItem(activity, icon, name, showName, Boolean.valueOf(false),
						info.pid, isSystemProcess, Boolean.valueOf(isForegroundProcess), memory,
								info.processName, runtimeServices);
				//添加到数组
				l.add(item);
				//通知用户刷新界面
				Message msg = new Message();
				// Message 0 carries the new item; the handler adds it to the user or system list
				// by its system flag.
				msg.what = 0;
				msg.obj = item;
				handler.sendMessage(msg);
			}
		}
		// 刷新进程数量与剩余内存
		Message msg = new Message();
		msg.what = 1;
		msg.obj = null;
		handler.sendMessage(msg);
		// CPU usage is read only after the sort message is posted, so the list is sorted before
		// CPU usage is known.
		HashMap result = AntiScanUtils.getTopCpuUsage();
		Message msg2 = new Message();
		msg2.what = 2;
		msg2.obj = result;
		handler.sendMessage(msg2);
	}
}
