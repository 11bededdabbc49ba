/*
 * Starts TrafficDefenseChartActivity from the TrafficDefenseActivity, using an explicit Intent
 * built on the activity's base context.
 */
package jp.velberia.kmsplus.traffic;

import android.content.Intent;
import android.view.View;

class OpenChartListener implements View.OnClickListener {
	final TrafficDefenseActivity activity;

	OpenChartListener(TrafficDefenseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.getBaseContext(),
				TrafficDefenseChartActivity.class);
		activity.startActivity(intent);
	}
}
