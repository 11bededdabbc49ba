/*
 * Keeps the tab bar, currentTab and the shared select-all box in step with the pager page,
 * checking the box when that page's selected count equals its list size.
 */
package jp.velberia.kmsplus.procesManager;

import android.support.v4.view.ViewPager;

/**
 * view-page 切换监听器
 */
class ProcessPageListener implements ViewPager.OnPageChangeListener {

	final ProcessManageActivity activity;

	ProcessPageListener(ProcessManageActivity processmanageactivity) {
		activity = processmanageactivity;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int pid) {
		//更改标签栏样式
		activity.tabBar.setSelect(pid);
		/* tab跳转事件 */
		activity.currentTab = pid;

		// Page 0 uses the user counts and any other page the system counts.
		if (pid == 0) {
			// 全部选中时勾选全选框
			activity.selectAllBox
					.setChecked(activity.userSelectedCount == activity.userList
							.size());
		} else {
			activity.selectAllBox
					.setChecked(activity.systemSelectedCount == activity.systemList
							.size());
		}

	}

}
