/*
 * Switch row for traffic notifications. refresh draws the on or off image from the stored flag. A
 * tap flips the flag through setNotificationEnabled, which stores it and then asks the manager
 * either to check warnings or to cancel the notification.
 */
package jp.velberia.kmsplus.traffic;

import android.content.Context;
import android.view.View;

import com.ikingsoftjp.mguardprooem9.R;

class TrafficNotificationItem extends TrafficSettingItem {
    final TrafficSettingActivity activity;

    public TrafficNotificationItem(TrafficSettingActivity activity, Context context) {
        super(activity, context, R.string.traffic_defense_notification, "", 0);
        this.activity = activity;
    }

    @Override
    public void refresh() {
        boolean on = TrafficPrefs.isTrafficNotification(activity.getBaseContext());
        // Icon 0 in the constructor makes createView hide switchView, so it is made visible here.
        switchView.setBackgroundResource(on ? R.drawable.switch_on_normal : R.drawable.switch_off_normal);
        switchView.setVisibility(View.VISIBLE);
        super.refresh();
    }

    public void setNotificationEnabled(boolean enable) {
        switchView.setBackgroundResource(enable ? R.drawable.switch_on_normal : R.drawable.switch_off_normal);
        TrafficPrefs.setTrafficNotification(activity.getBaseContext(), enable);
        // Enabling runs checkWarnings right away; disabling cancels the shown notification.
        if (enable) {
            TrafficDefenseManager.getInstance(activity).checkWarnings();
        } else {
            TrafficDefenseManager.getInstance(activity).cancelNotification();
        }
    }

    @Override
    public void onClick() {
        boolean isOpen = TrafficPrefs.isDefenseOpened(activity.getBaseContext());
        // While traffic defense is off, a tap only shows a toast: the flag stays as it was and
        // super.onClick is skipped.
        if (!isOpen) {
            activity.showToast(R.string.toast_traffic_switch);
            return;
        }
        setNotificationEnabled(!TrafficPrefs.isTrafficNotification(activity.getBaseContext()));
        super.onClick();
    }
}
