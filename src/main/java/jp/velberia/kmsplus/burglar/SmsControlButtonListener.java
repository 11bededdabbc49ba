/*
 * On click, opens SmsControlActivity with an intent built directly from the main activity rather
 * than from its base context.
 */
package jp.velberia.kmsplus.burglar;

import android.content.Intent;
import android.view.View;

class SmsControlButtonListener implements View.OnClickListener {
	final BurglarMainActivity activity;
	
	SmsControlButtonListener(BurglarMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity,
				SmsControlActivity.class);
		activity.startActivity(intent);
	}

}
