/*
 * Starts a rescan of both lists when clicked; refreshProcessList ignores the click while a scan is
 * still running.
 */
package jp.velberia.kmsplus.procesManager;

import android.view.View;

/**
 * 点击refresh键的回调
 */
class RefreshClickListener implements View.OnClickListener {

	final ProcessManageActivity activity;

	RefreshClickListener(ProcessManageActivity processmanageactivity) {
		activity = processmanageactivity;
	}

	@Override
	public void onClick(View v) {
		// 重新扫描进程
		activity.refreshProcessList(activity.userList, activity.systemList,
				activity.userAdapter, activity.systemAdapter);
	}
}
