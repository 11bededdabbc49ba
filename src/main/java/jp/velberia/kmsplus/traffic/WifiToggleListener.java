/*
 * Toggles Wi-Fi from a switch view, changing the activity's wifiOn flag and the switch image only
 * after setWifiEnabled2 reports success.
 */
package jp.velberia.kmsplus.traffic;

import android.view.View;

import com.ikingsoftjp.mguardprooem9.R;

class WifiToggleListener implements View.OnClickListener {
	final TrafficDefenseActivity activity;

	WifiToggleListener(TrafficDefenseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.trafficManager.isWifiAvailable()) {
			boolean target = !activity.wifiOn;
			if (activity.trafficManager.setWifiEnabled2(target)) {
				activity.wifiOn = target;
				int resid = activity.wifiOn ? R.drawable.switch_on_normal : R.drawable.switch_off_normal;
				v.setBackgroundResource(resid);
			} else {
				activity.showToast(R.string.operator_failed);
			}
		} else {
			// When Wi-Fi is unavailable, wifiOn stays unchanged and the switch is drawn disabled.
			activity.showToast(R.string.no_exist_wifi);
			v.setBackgroundResource(R.drawable.switch_off_disabled);
		}
	}
}
