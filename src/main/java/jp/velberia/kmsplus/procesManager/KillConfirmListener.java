/*
 * Handles the confirm button of the kill dialog. It records available memory, kills each selected
 * process, drops the rows no longer running, and reports killed and failed counts in a toast; with
 * 5 selected and 3 gone, the toast shows 3 and 2.
 */
package jp.velberia.kmsplus.procesManager;

import android.content.DialogInterface;
import android.widget.Toast;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.ArrayList;

/**
 * 删除确认点击事件监听器
 */
class KillConfirmListener implements DialogInterface.OnClickListener {

	final ProcessManageActivity activity;

	private final ArrayList selectedProcesses;
	// 用于显示选中进程的变量
	private final ProcessList processList;
	private final ProcessListAdapter processAdapter;

	KillConfirmListener(ProcessManageActivity processmanageactivity,
			ArrayList arraylist, ProcessList processlist,
			ProcessListAdapter processlistadapter) {
		activity = processmanageactivity;

		selectedProcesses = arraylist;
		processList = processlist;
		processAdapter = processlistadapter;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		/* 记录杀进程前的可用内存 */
		activity.memoryBeforeKill = activity.getAvailableMemory();
		for (int j = 0; j < selectedProcesses.size(); j++) {
			activity.killProcess(
					((ProcessItem) selectedProcesses.get(j)).getPid(),
					((ProcessItem) selectedProcesses.get(j)).getPackagePath());
		}
		try {
			// Pauses 100 ms before the running list is read again, so processes still exiting have
			// time to leave it.
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// 跟新进程数
		int killed = activity.removeKilledProcesses(selectedProcesses,
				processList);
		processAdapter.notifyDataSetChanged();
		activity.updateSummary();
		// Reset only after updateSummary has used it, so later summaries log no freed memory for
		// this kill.
		activity.memoryBeforeKill = 0;
		// 成功和失败数，以arg为可变参数
		String resultTag = new String(String.format(
				activity.getString(R.string.strMultiKillResultTag), killed,
				selectedProcesses.size() - killed));
		// 显示进程删除成功情况
		Toast.makeText(activity, resultTag, Toast.LENGTH_SHORT).show();
		return;
	}

}
