/*
 * Moves the ViewPager of AppManagerMainActivity to the page whose index matches the selected tab.
 */
package jp.velberia.kmsplus.appManager;

import jp.velberia.kmsplus.TabBarListener;

class TabSelectCallback extends TabBarListener {
	final AppManagerMainActivity parent;
	TabSelectCallback(AppManagerMainActivity a) {
		parent = a;
	}
	@Override
	public void onTabSelected(int select) {
		parent.viewPager.setCurrentItem(select);
	}

}
