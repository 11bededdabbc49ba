/*
 * Feeds the activity's page views to its ViewPager, attaching and detaching the view stored in
 * pageViews at each position. Titles come from pageTitles at the same index.
 */
package jp.velberia.kmsplus.privacy;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class PrivacyPagerAdapter extends PagerAdapter
{
    final PrivacyMainActivity activity;
    
    PrivacyPagerAdapter( PrivacyMainActivity activity )
    {
        this.activity = activity;
    }
    
    /**
     * Detaches the view at this position; the view stays in pageViews, so it can be attached again
     * later.
     */
    @Override
    public void destroyItem( View container, int position, Object object )
    {
        ((ViewPager)container).removeView( (View)activity.pageViews.get( position ) );
    }
    
    @Override
    public int getCount()
    {
        return activity.pageViews.size();
    }
    
    @Override
    public CharSequence getPageTitle( int position )
    {
        return (CharSequence)activity.pageTitles.get( position );
    }
    
    @Override
    public Object instantiateItem( View container, int position )
    {
        ((ViewPager)container).addView( (View)activity.pageViews.get( position ) );
        // Returns the view itself as the page key, which is why isViewFromObject can compare by
        // identity.
        return activity.pageViews.get( position );
    }
    
    @Override
    public boolean isViewFromObject( View view, Object object )
    {
        return view == object;
    }
    
}
