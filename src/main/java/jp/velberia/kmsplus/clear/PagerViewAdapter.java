/*
 * Serves a list of ready-made page views to a ViewPager. instantiateItem attaches the stored view
 * and returns it as the key, so isViewFromObject is an identity check. destroyItem detaches that
 * same view. addPage does not notify the pager, so pages added after it reads getCount need
 * notifyDataSetChanged.
 */
package jp.velberia.kmsplus.clear;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

class PagerViewAdapter extends  PagerAdapter {
	
	final ShitFileClearActivity activity;
	private List pages = new ArrayList();
	
	PagerViewAdapter(ShitFileClearActivity activity){
		this.activity = activity;
	}
	public void addPage(View v){
		pages.add(v);
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(View view, int position) {
		ViewPager pager = (ViewPager) view;
		View v = (View) pages.get(position);
		pager.addView(v);
		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}


}
