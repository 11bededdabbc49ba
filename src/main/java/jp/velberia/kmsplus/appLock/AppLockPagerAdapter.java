/*
 * Supplies the ViewPager with pre-built page views from a fixed list. The same View objects are
 * added and removed as pages move into and out of range.
 */
package jp.velberia.kmsplus.appLock;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

class AppLockPagerAdapter extends PagerAdapter {

    final AppLockActivity activity;
    private final ArrayList pages;

    AppLockPagerAdapter(AppLockActivity ac, ArrayList pages) {
        activity = ac;
        this.pages = pages;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) pages.get(position));
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView((View) pages.get(position));
        // The view itself serves as the page key, which is why isViewFromObject can compare by
        // identity.
        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
}
