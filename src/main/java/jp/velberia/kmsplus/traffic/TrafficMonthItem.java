/*
 * Settings row for monthly traffic. refresh shows the stored monthly amount and unit. A tap opens
 * a MonthTrafficValueDialog seeded with the same values, with the activity's firstListener as its
 * input callback. When that dialog is dismissed it refreshes this row.
 */
package jp.velberia.kmsplus.traffic;

import android.content.Context;
import android.view.View;

import com.ikingsoftjp.mguardprooem9.R;

class TrafficMonthItem extends TrafficSettingItem {
    final TrafficSettingActivity activity;

    public TrafficMonthItem(TrafficSettingActivity activity, Context context) {
        super(activity, context, R.string.traffic_defense_month_traffic, "", R.drawable.arrow_right);
        this.activity = activity;
    }

    @Override
    public void refresh() {
        long baseTraffic = TrafficPrefs.getMonthTraffic(activity.getBaseContext());
        int unit = TrafficPrefs.getMonthTrafficUnit(activity.getBaseContext());
        // Unit code 2 shows gigabytes by dividing by 1024 and truncating, e.g. 5120 gives "5 GB"
        // and 1023 gives "0 GB"; any other unit prints the raw amount as MB.
        if (unit == 2) {
            int years = (int) (baseTraffic / 1024.0f);
            summaryView.setText(String.format("%d GB", years));
        } else {
            summaryView.setText(String.format("%d MB", baseTraffic));
        }
        // The constructor passes an empty summary, so createView hides this view; it is shown
        // again here.
        summaryView.setVisibility(View.VISIBLE);
        super.refresh();
    }

    @Override
    public void onClick() {
        long baseTraffic = TrafficPrefs.getMonthTraffic(activity.getBaseContext());
        int unit = TrafficPrefs.getMonthTrafficUnit(activity.getBaseContext());
        MonthTrafficValueDialog dialog = new MonthTrafficValueDialog(this, this.activity, baseTraffic, unit, activity.firstListener);
        dialog.show();
        super.onClick();

    }

}
