/*
 * Serves a fixed list of views as pager pages, with titles taken from a parallel list at the same
 * position.
 */
package jp.velberia.kmsplus.procesManager;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

/**
 * page的适配器
 */
class ProcessPagerAdapter extends PagerAdapter {

	final ProcessManageActivity activity;

	private final ArrayList pageViews;

	private final ArrayList pageTitles;

	ProcessPagerAdapter(ProcessManageActivity processmanageactivity,
			ArrayList arraylist, ArrayList arraylist1) {
		activity = processmanageactivity;
		pageViews = arraylist;
		pageTitles = arraylist1;
	}

	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
		// 销毁页卡时从ViewPager中移除对应的view
		((ViewPager) arg0).removeView((View) pageViews.get(arg1));
	}

	@Override
	public int getCount() {
		// The page count comes from pageViews, so pageTitles needs at least as many entries.
		return pageViews.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return (CharSequence) pageTitles.get(position);
	}

	@Override
	public Object instantiateItem(View arg0, int arg1) {
		// 将页卡对应的view加入ViewPager
		((ViewPager) arg0).addView((View) pageViews.get(arg1));
		// Each page's key object is the view itself, which is why isViewFromObject compares by
		// identity.
		return pageViews.get(arg1);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
}
