/*
 * Keeps the tab bar in step with the pager: when a page is swiped into view, the tab at the same
 * index is selected.
 */
package jp.velberia.kmsplus.privacy;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener
{
    final PrivacyMainActivity activity;
    
    PageChangeListener(PrivacyMainActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2)
    {
    }
    
    @Override
    public void onPageScrollStateChanged(int arg0)
    {
    }
    
    @Override
    public void onPageSelected(int index)
    {
        activity.tabBar.setSelect(index);
    }
}
