/*
 * Click handler for the title bar's right button that reports action 1 to the title bar's
 * listener, which must be set before the button is clicked.
 */
package jp.velberia.kmsplus;

import android.view.View;

class TitleBarRightListener implements View.OnClickListener
{
	final TitleBar titleBar;
	
	TitleBarRightListener(TitleBar titleBar)
	{
		this.titleBar = titleBar;
	}
	
    public void onClick(View v) 
    {
        titleBar.eventListener.onActionSelected(1);
    }
}
