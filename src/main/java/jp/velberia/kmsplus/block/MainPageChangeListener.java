package jp.velberia.kmsplus.block;

import android.support.v4.view.ViewPager;

/**
 * Keeps the tab bar in step with swipes of the main pager.
 */
class MainPageChangeListener implements ViewPager.OnPageChangeListener {
	final PhoneBlockMainActivity activity;
	MainPageChangeListener(PhoneBlockMainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.tabBar.setSelect(position);
	}
}
