/*
 * Applies scan results to the two lists on the thread that built it, driven in order by
 * ProcessScanTask's messages: what 0 adds one row, what 1 sorts and refreshes the summary, and
 * what 2 fills CPU usage text and ends the scan. Because a Handler processes messages in send
 * order, scanning stays true until every row and the sort are done.
 */
package jp.velberia.kmsplus.procesManager;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 扫描进程时更新ListView
 */
class ProcessMessageHandler extends Handler {

	final ProcessManageActivity activity;

	private final ProcessList systemList;

	private final ProcessListAdapter systemAdapter;

	private final ProcessList userList;

	private final ProcessListAdapter userAdapter;

	/**
	 * Argument order is system list and adapter first, then user list and adapter, matching the
	 * call in refreshProcessList.
	 */
	ProcessMessageHandler(ProcessManageActivity processmanageactivity,
			ProcessList processlist, ProcessListAdapter processlistadapter,
			ProcessList processlist1, ProcessListAdapter processlistadapter1) {
		activity = processmanageactivity;

		systemList = processlist;
		systemAdapter = processlistadapter;
		userList = processlist1;
		userAdapter = processlistadapter1;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 0:// 每添加一项
			activity.processCount = activity.processCount + 1;
			ProcessItem item = (ProcessItem) msg.obj;
			if (item.isSystemApp()) {
				// New rows go to the top, so until the sort the most recently scanned process is
				// listed first.
				systemList.add(0, (ProcessItem) msg.obj);
				systemAdapter.notifyDataSetChanged();
			} else {
				userList.add(0, (ProcessItem) msg.obj);
				userAdapter.notifyDataSetChanged();
			}
			// 显示正在扫描的程序
			TextView tv = (TextView) activity
					.findViewById(R.id.idProcessCount);
			String lab = activity.getString(R.string.processManageScanning);
			String label = item.getLabel();
			String num = String.format(lab, label);
			tv.setText(num);
			// 清空内存信息
			TextView mem = (TextView) activity
					.findViewById(R.id.idProcessMemory);
			// The memory line is blanked while rows arrive; updateSummary refills it after
			// sorting.
			String memTxt = "";
			mem.setText(memTxt);
			break;

		// Both comparators order rows by memory, largest first, so each list ends sorted the same
		// way.
		case 1:// 扫描完结
			// 用户程序按内存大小排序
			Collections.sort(userList, new SystemProcessComparator(this));
			userAdapter.notifyDataSetChanged(); // 刷新控件
			// 系统程序按内存排序
			Collections.sort(systemList, new UserProcessComparator(this));
			systemAdapter.notifyDataSetChanged(); // 刷新控件

			activity.updateSummary(); // 剩余内存变化
			break;

		case 2:// 搜索程序完结,计算CPU 使用率
			HashMap result = (HashMap) msg.obj;
			for (Iterator i = userList.iterator(); i.hasNext();) {
				ProcessItem pc = (ProcessItem) i.next();
				String cpuUsage = (String) result.get(pc.getProcessName());
				// A process missing from the CPU map shows as 0%.
				if (cpuUsage == null) {
					cpuUsage = "0%";
				}
				String text = String.format(activity
						.getString(R.string.processManageCpuUsage),
						new Object[] { cpuUsage });
				if (text != null) {
					pc.setProperty(ProcessItem.PROPERTY_CPUUSAGE, text);
				}
			}
			for (Iterator i = systemList.iterator(); i.hasNext();) {
				ProcessItem pc = (ProcessItem) i.next();
				String cpuUsage = (String) result.get(pc.getProcessName());
				if (cpuUsage == null) {
					cpuUsage = "0%";
				}
				String text = String.format(activity
						.getString(R.string.processManageCpuUsage),
						new Object[] { cpuUsage });
				if (text != null) {
					pc.setProperty(ProcessItem.PROPERTY_CPUUSAGE, text);
				}
			}
			userAdapter.notifyDataSetChanged();
			systemAdapter.notifyDataSetChanged();
			// Cleared only here, so kills, detail-screen pruning and new scans stay blocked until
			// CPU usage is filled.
			activity.scanning = false;
			break;
		}
	}
}
