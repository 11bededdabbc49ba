/*
 * Forwards pager page changes to the activity's tab bar.
 */
package jp.velberia.kmsplus.clear;

import android.support.v4.view.ViewPager;

/**
 * Keeps the tab bar on the page the pager shows.
 */
class ViewPagerPageListener implements ViewPager.OnPageChangeListener {

	final ShitFileClearActivity activity;

	ViewPagerPageListener(ShitFileClearActivity activity) {
		this.activity = activity;
	}

	/**
	 * Scroll callbacks are ignored; only settled selections move the tab.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int index) {
		// Tab index equals page index.
		activity.tabBar.setSelect(index);
	}
}
