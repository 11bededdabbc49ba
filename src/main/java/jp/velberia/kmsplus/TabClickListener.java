/*
 * Click handler for one tab that forwards the index stored in the clicked view's tag to the tab
 * bar's listener, and does nothing when no listener is set.
 */
package jp.velberia.kmsplus;

import android.view.View;

class TabClickListener implements View.OnClickListener
{
	final TabBar tabBar;
	
    TabClickListener(TabBar tabBar)
    {
    	this.tabBar = tabBar;
    }
    
    public void onClick(View v) 
    {
    	if(this.tabBar.eventListener != null)
    		this.tabBar.eventListener.onTabSelected((Integer)v.getTag());
    }
}
