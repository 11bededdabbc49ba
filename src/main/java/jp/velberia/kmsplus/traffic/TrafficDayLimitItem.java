/*
 * Settings row for the daily traffic limit. refresh shows the stored limit and unit. A tap opens a
 * DayLimitValueDialog seeded with the same values, with the activity's thirdListener as its input
 * callback. When that dialog is dismissed it refreshes this row.
 */
package jp.velberia.kmsplus.traffic;

import android.content.Context;
import android.view.View;

import com.ikingsoftjp.mguardprooem9.R;

class TrafficDayLimitItem extends TrafficSettingItem {
    final TrafficSettingActivity activity;

    public TrafficDayLimitItem(TrafficSettingActivity activity, Context context) {
        super(activity, context, R.string.trafic_day_limit_set, "", R.drawable.arrow_right);
        this.activity = activity;
    }

    @Override
    public void refresh() {
        long dayLimitTraffic = TrafficPrefs.getDayLimitTraffic(activity.getBaseContext());
        int unit = TrafficPrefs.getDayLimitTrafficUnit(activity.getBaseContext());
        // Unit code 2 shows gigabytes by dividing by 1024 and truncating, e.g. 2048 gives "2 GB"
        // and 1500 gives "1 GB"; any other unit prints the raw amount as MB.
        if (unit == 2) {
            int years = (int) (dayLimitTraffic / 1024.0f);
            summaryView.setText(String.format("%d GB", years));
        } else {
            summaryView.setText(String.format("%d MB", dayLimitTraffic));
        }
        // The empty summary passed to the constructor makes createView hide this view, so it is
        // made visible here.
        summaryView.setVisibility(View.VISIBLE);
        super.refresh();
    }

    @Override
    public void onClick() {
        long dayLimitTraffic = TrafficPrefs.getDayLimitTraffic(activity.getBaseContext());
        int unit = TrafficPrefs.getDayLimitTrafficUnit(activity.getBaseContext());
        DayLimitValueDialog dialog = new DayLimitValueDialog(this, this.activity, dayLimitTraffic, unit, activity.thirdListener);
        dialog.show();
        super.onClick();
    }
}
