/*
 * Supplies page views to a ViewPager. getCount and instantiateItem read this adapter's own list,
 * filled by addPages, while destroyItem reads mainActivity.pages. Both lists must therefore hold
 * the same pages in the same order. Each page's view doubles as the key object.
 */
package jp.velberia.kmsplus.block;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

class MainPagerAdapter extends PagerAdapter {
	final PhoneBlockMainActivity mainActivity;
	MainPagerAdapter(PhoneBlockMainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	private List pages = new ArrayList();

	/**
	 * Appends rather than replaces, so calling it twice duplicates pages.
	 */
	public void addPages(List pages) {
		this.pages.addAll(pages);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(((BlockListPage)mainActivity.pages.get(position)).getView());
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(View collection, int position) {
		// Returns the view itself as the key, which isViewFromObject then matches by identity.
		View view =  ((BlockListPage)pages.get(position)).getView();
		((ViewPager) collection).addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
