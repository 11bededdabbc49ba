/*
 * Moves the main ViewPager to the tapped tab, so tab indexes must match page positions.
 */
package jp.velberia.kmsplus.block;

import jp.velberia.kmsplus.TabBarListener;

class MainTabSwitcher extends TabBarListener {
	final PhoneBlockMainActivity activity;
	MainTabSwitcher(PhoneBlockMainActivity activity) {
		this.activity = activity;
	}
	@Override public void onTabSelected(int tab) {
		activity.viewPager.setCurrentItem(tab);
	}
}
