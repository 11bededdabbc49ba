/*
 * Settings row that shows a stored base traffic amount with its unit. A tap opens a
 * BaseTrafficValueDialog seeded with the same amount and unit, with the activity's secondListener
 * as its input callback. When that dialog is dismissed it calls refresh on this row, so the
 * summary reads the preferences again.
 */
package jp.velberia.kmsplus.traffic;

import android.content.Context;
import android.view.View;

import com.ikingsoftjp.mguardprooem9.R;

class BaseTrafficSetItem extends TrafficSettingItem {
    final TrafficSettingActivity activity;

    public BaseTrafficSetItem(TrafficSettingActivity activity, Context context) {
        super(activity, context, R.string.base_traffic_set, "", R.drawable.arrow_right);
        this.activity = activity;
    }

    @Override
    public void refresh() {
        long baseTraffic = TrafficPrefs.getBaseTraffic(activity.getBaseContext());
        int unit = TrafficPrefs.getBaseTrafficUnit(activity.getBaseContext());
        // Unit code 2 shows gigabytes by dividing by 1024 and truncating, e.g. 3072 gives "3 GB"
        // and 1536 gives "1 GB"; any other unit prints the raw amount as MB.
        if (unit == 2) {
            int years = (int) (baseTraffic / 1024.0f);
            summaryView.setText(String.format("%d GB", years));
        } else {
            summaryView.setText(String.format("%d MB", baseTraffic));
        }
        // The constructor passes an empty summary, so createView hides summaryView; it has to be
        // made visible again here.
        summaryView.setVisibility(View.VISIBLE);
        super.refresh();
    }

    @Override
    public void onClick() {
        long baseTraffic = TrafficPrefs.getBaseTraffic(activity.getBaseContext());
        int unit = TrafficPrefs.getBaseTrafficUnit(activity.getBaseContext());
        BaseTrafficValueDialog dialog = new BaseTrafficValueDialog(this, this.activity, baseTraffic, unit, activity.secondListener);
        dialog.show();
        super.onClick();
    }
}
