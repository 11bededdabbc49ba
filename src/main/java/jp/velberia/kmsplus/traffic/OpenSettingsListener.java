/*
 * Opens TrafficSettingActivity from the TrafficDefenseActivity; the Intent's target class is set
 * with setClass on the activity's base context.
 */
package jp.velberia.kmsplus.traffic;

import android.content.Intent;
import android.view.View;

class OpenSettingsListener implements View.OnClickListener {
	final TrafficDefenseActivity activity;

	OpenSettingsListener(TrafficDefenseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity.getBaseContext(),
				TrafficSettingActivity.class);
		activity.startActivity(intent);
	}
}
