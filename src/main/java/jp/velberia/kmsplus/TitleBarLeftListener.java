/*
 * Click handler for the title bar's left button that reports action 0 to the title bar's listener,
 * which must be set before the button is clicked.
 */
package jp.velberia.kmsplus;

import android.view.View;

class TitleBarLeftListener implements View.OnClickListener
{
	final TitleBar titleBar;
	
	TitleBarLeftListener(TitleBar titleBar)
	{
		this.titleBar = titleBar;
	}
	
    public void onClick(View v) 
    {
        titleBar.eventListener.onActionSelected(0);
    }
}
