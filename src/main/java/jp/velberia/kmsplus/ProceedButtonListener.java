/*
 * Click handler that returns to the main screen through the activity without checking any serial.
 */
package jp.velberia.kmsplus;

import android.view.View;

class ProceedButtonListener implements View.OnClickListener {

	final OnlineAuthActivity activity;
	
	ProceedButtonListener(OnlineAuthActivity activity){
		this.activity =  activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.returnToMain();
	}

}
