/*
 * Keeps the tab bar in step with the ViewPager and refreshes the newly shown page when it reports
 * needsRefresh. Every entry in parent.pages must be a PermissionTab, or the cast fails.
 */
package jp.velberia.kmsplus.appManager;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final AppManagerMainActivity parent;
	PageChangeListener(AppManagerMainActivity a) {
		parent = a;
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		
		parent.tabBar.setSelect(arg0);
		PermissionTab p = (PermissionTab) parent.pages.get(arg0);
		if (p.needsRefresh())
			p.refresh();
	}
}
