/*
 * Supplies a fixed set of prebuilt page views and their titles to the ViewPager of
 * AppManagerMainActivity. instantiateItem adds the view at a position to the pager and returns
 * that view as the page key, which is why isViewFromObject compares by identity. destroyItem
 * removes the same view again. The views and titles lists must be in the same order, and the page
 * count comes from the views list alone.
 */
package jp.velberia.kmsplus.appManager;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

/**
 * ViewPagerに登録するPagerAdapterクラス
 */
class MainPagerAdapter extends PagerAdapter {
	final AppManagerMainActivity parent;
	private final ArrayList             pageViews;
	private final ArrayList             pageTitles;
 
    /**
     * コンストラクタ
     */
	MainPagerAdapter(AppManagerMainActivity a, ArrayList views, ArrayList titles) {
    	parent = a;
        pageViews   = views;
        pageTitles  = titles;
    }
 
	@Override
    public boolean isViewFromObject(View view, Object object) {
        return view== object;
    }
 
    @Override
    public int getCount() {
        return pageViews.size();
    }
  
    @Override
    public void destroyItem(View view, int position, Object object) {
        ((ViewPager)view).removeView((View) pageViews.get(position));
    }
     
    @Override
    public CharSequence getPageTitle(int position) {
        return (CharSequence) pageTitles.get(position);
    }
     
    @Override
    public Object instantiateItem(View view, int position) {
        ((ViewPager) view).addView((View) pageViews.get(position));
        return pageViews.get(position);
    }
}
