/*
 * Lets the header back button finish the screen only when bindHeader reports that start and end
 * times differ.
 */
package jp.velberia.kmsplus.block;

import android.view.View;

class NightDndBackListener implements View.OnClickListener {
	final PhoneBlockNightDndEditActivity activity;
	NightDndBackListener(PhoneBlockNightDndEditActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if(!activity.bindHeader()) activity.finish();
	}
}
