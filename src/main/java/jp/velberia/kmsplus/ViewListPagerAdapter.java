/*
 * Supplies a ViewPager with a list of prebuilt views. addView2 appends pages, instantiateItem
 * attaches the view at a position and returns that view as its key, and destroyItem detaches it
 * again. Because each key is the view itself, isViewFromObject is an identity check.
 */
package jp.velberia.kmsplus;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

class ViewListPagerAdapter extends PagerAdapter {
   
    final NewMainActivity activity;
    
    ViewListPagerAdapter(NewMainActivity activity) {
        this.activity = activity;
    }
    
    private List views = new ArrayList();
    /**
     * getCount reads this list directly. Add pages before the adapter is set on the pager, or call
     * notifyDataSetChanged afterwards.
     */
    public void addView2(View view) {
        views.add(view);
    }
 
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) views.get(position));
    }
 
    @Override
    public int getCount() {
        return views.size();
    }
 
 
    /**
     * Casts the container to ViewPager, so this adapter only works inside a ViewPager.
     */
    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView((View) views.get(position));
        return views.get(position);
    }
 
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    } 
    
     
     
 
}
