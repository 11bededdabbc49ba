/*
 * Handles a tap on a process row: unless the activity asked to skip one click, it makes the tapped
 * item the only selected process and opens its detail screen.
 */
package jp.velberia.kmsplus.procesManager;

import android.content.Intent;
import android.view.View;

/**
 * 设置界面的点击监听器（进程listview中每一行点击事件）
 */
class ProcessItemClickListener implements View.OnClickListener {

	final ProcessManageActivity activity;

	ProcessItemClickListener(ProcessManageActivity processmanageactivity) {
		activity = processmanageactivity;
	}

	@Override
	public void onClick(View v) {
		if (activity.ignoreNextClick) {
			activity.ignoreNextClick = false;
			return;
		}
		ProcessItem p = (ProcessItem) v.getTag();
		String pkgPath = p.getPackagePath();
		activity.selectedProcesses.clear();
		activity.selectedProcesses.add(p);
		Boolean isSystemApp = p.isSystemApp();
		Intent subApp = AppDetailIntentFactory.createIntent(pkgPath);
		// Request code 1 marks a system app and 0 a user app; onActivityResult uses it to pick the
		// list to prune.
		activity.startActivityForResult(subApp,
				isSystemApp ? 1 : 0);

	}

}
