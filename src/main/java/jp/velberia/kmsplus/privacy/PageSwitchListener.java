/*
 * Moves the activity's pager to the tab index the user picked, so tab positions must match page
 * positions.
 */
package jp.velberia.kmsplus.privacy;

import jp.velberia.kmsplus.TabBarListener;

class PageSwitchListener extends TabBarListener
{
    final PrivacyMainActivity activity;
    
    PageSwitchListener( PrivacyMainActivity activity )
    {
        this.activity = activity;
    }
    
    @Override
    public void onTabSelected( int index )
    {
        activity.pager.setCurrentItem( index );
    }
    
}
