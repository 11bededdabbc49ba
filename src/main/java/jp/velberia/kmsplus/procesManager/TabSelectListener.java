/*
 * Moves the pager to the tapped tab and marks that tab selected; ProcessPageListener then updates
 * currentTab and the select-all box when the page changes.
 */
package jp.velberia.kmsplus.procesManager;

import jp.velberia.kmsplus.TabBarListener;

/**
 * 标签点击监听器
 */
class TabSelectListener extends TabBarListener {

	final ProcessManageActivity activity;

	TabSelectListener(ProcessManageActivity processmanageactivity) {
		activity = processmanageactivity;
	}

	@Override
	public void onTabSelected(int pid) {
		//跳转界面
		activity.viewPager.setCurrentItem(pid);
		//颜色变标记
		activity.tabBar.setSelect(pid);
	}

}
