/*
 * Moves the activity's ViewPager to the tab index chosen in the tab bar, so tab positions must
 * match the page order in the pager.
 */
package jp.velberia.kmsplus.clear;

import jp.velberia.kmsplus.TabBarListener;

class TabSwitchListener extends TabBarListener {
	
	final ShitFileClearActivity activity;
	
	TabSwitchListener(ShitFileClearActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onTabSelected(int index) {
		activity.pager.setCurrentItem(index);
	}
}
