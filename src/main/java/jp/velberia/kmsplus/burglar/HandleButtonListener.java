/*
 * On click, opens BurglarHandleActivity from the main screen with an explicit intent built from
 * the activity's base context.
 */
package jp.velberia.kmsplus.burglar;

import android.content.Intent;
import android.view.View;

class HandleButtonListener implements View.OnClickListener {
	final BurglarMainActivity activity;
	
	HandleButtonListener(BurglarMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity.getBaseContext(),
				BurglarHandleActivity.class);
		activity.startActivity(intent);
	}

}
