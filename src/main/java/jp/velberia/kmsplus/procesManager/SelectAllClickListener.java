/*
 * Applies the select-all box to every row of the visible page and resets that page's selected
 * count to the list size or 0. By the time onClick runs, the CheckBox has already toggled, so
 * isChecked gives the new state.
 */
package jp.velberia.kmsplus.procesManager;

import android.view.View;

import java.util.Iterator;

/**
 * 全选中监听器（全选或全不选）
 */
class SelectAllClickListener implements View.OnClickListener {

	final ProcessManageActivity activity;

	SelectAllClickListener(ProcessManageActivity processmanageactivity) {
		activity = processmanageactivity;

	}

	@Override
	public void onClick(View v) {

		ProcessList processList = null;
		ProcessListAdapter processListAdapter = null;
		// 判断是标签的选择
		if (activity.viewPager.getCurrentItem() == 0) {
			// 用户标签
			processList = activity.userList;
			processListAdapter = activity.userAdapter;
		} else {
			if (1 == activity.viewPager.getCurrentItem()) {
				processList = activity.systemList;
				processListAdapter = activity.systemAdapter;
			}
		}

		// Every row gets the same state, so the count can be set directly afterwards without
		// counting rows.
		for (Iterator iterator = processList.iterator(); iterator.hasNext();) {
			ProcessItem p = (ProcessItem) iterator.next();
			p.setProperty(ProcessItem.PROPERTY_CHECK_BOX, activity.selectAllBox
					.isChecked());
		}
		processListAdapter.notifyDataSetChanged();

		if (activity.currentTab == 0) {
			if (activity.selectAllBox.isChecked()) {
				activity.userSelectedCount = processList.size();
			} else {
				activity.userSelectedCount = 0;
			}
		} else {
			if (activity.selectAllBox.isChecked()) {
				activity.systemSelectedCount = processList.size();
			} else {
				activity.systemSelectedCount = 0;
			}
		}
	}

}
