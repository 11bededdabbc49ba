/*
 * On click, opens BurglarSettingActivity from the main screen with an explicit intent built from
 * the activity's base context.
 */
package jp.velberia.kmsplus.burglar;

import android.content.Intent;
import android.view.View;

class SettingButtonListener implements View.OnClickListener {
	final BurglarMainActivity activity;
	
	SettingButtonListener(BurglarMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.getBaseContext(),
				BurglarSettingActivity.class);
		activity.startActivity(intent);
	}

}
