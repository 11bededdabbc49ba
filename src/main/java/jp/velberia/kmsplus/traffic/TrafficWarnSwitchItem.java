/*
 * Switch row for the traffic warning flag: refresh draws the on or off image from preferences, and
 * a tap flips the flag and stores it.
 */
package jp.velberia.kmsplus.traffic;

import android.content.Context;
import android.view.View;

import com.ikingsoftjp.mguardprooem9.R;

class TrafficWarnSwitchItem extends TrafficSettingItem {
    final TrafficSettingActivity activity;

    public TrafficWarnSwitchItem(TrafficSettingActivity activity, Context context) {
        super(activity, context, R.string.traffic_warn_switch, "", 0);
        this.activity = activity;
    }

    @Override
    public void refresh() {
        boolean on = TrafficPrefs.isTrafficWarn(activity.getBaseContext());
        switchView.setBackgroundResource(on ? R.drawable.switch_on_normal : R.drawable.switch_off_normal);
        // Icon 0 makes createView hide switchView, so refresh shows it again.
        switchView.setVisibility(View.VISIBLE);
        super.refresh();
    }

    @Override
    public void onClick() {
        boolean state = TrafficPrefs.isTrafficWarn(activity.getBaseContext());
        boolean newstate = !state;
        // The image is updated directly instead of through refresh. Unlike the notification row,
        // this toggle is not gated by the defense check and calls no manager method.
        switchView.setBackgroundResource(newstate ? R.drawable.switch_on_normal : R.drawable.switch_off_normal);
        TrafficPrefs.setTrafficWarn(activity.getBaseContext(), newstate);
        super.onClick();
    }
}
