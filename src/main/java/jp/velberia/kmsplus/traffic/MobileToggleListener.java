/*
 * Toggles mobile data from a switch view, keeping the activity's mobileDataOn flag and the switch
 * image in step with whether the switch call succeeded.
 */
package jp.velberia.kmsplus.traffic;

import android.view.View;

import com.ikingsoftjp.mguardprooem9.R;

class MobileToggleListener implements View.OnClickListener {
	final TrafficDefenseActivity activity;

	MobileToggleListener(TrafficDefenseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.trafficManager.hasMobileNetwork()) {
			activity.mobileDataOn = !activity.mobileDataOn;
			// The flag is flipped before the call and flipped back on failure, so it keeps its old
			// state when switching fails.
			if (activity.trafficManager.switchMobileData(activity.mobileDataOn)) {
				int resid = activity.mobileDataOn ? R.drawable.switch_on_normal : R.drawable.switch_off_normal;
				v.setBackgroundResource(resid);
			} else {
				activity.mobileDataOn = !activity.mobileDataOn;
				activity.showToast(R.string.operator_failed);
			}
		} else {
			activity.showToast(R.string.no_exist_2g3g);
			// Without a mobile network the flag is left alone and the switch is drawn disabled.
			v.setBackgroundResource(R.drawable.switch_off_disabled);
		}
	}
}
