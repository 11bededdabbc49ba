/*
 * Settings row that shows the stored monthly check day and opens a CheckDayItemDialog when tapped.
 */
package jp.velberia.kmsplus.traffic;

import android.content.Context;
import android.view.View;

import com.ikingsoftjp.mguardprooem9.R;

class TrafficCheckDayItem extends TrafficSettingItem {
    final TrafficSettingActivity activity;

    public TrafficCheckDayItem(TrafficSettingActivity activity, Context context) {
        super(activity, context, R.string.traffic_defense_checkday, "", R.drawable.arrow_right);
        this.activity = activity;
    }

    @Override
    public void refresh() {
        int checkday = TrafficPrefs.getMonthCheckday(activity.getBaseContext());
        // The summary starts hidden because the constructor passes an empty string, so it is shown
        // here with the bare day number, e.g. "15".
        summaryView.setText(String.format("%d", checkday));
        summaryView.setVisibility(View.VISIBLE);
        super.refresh();
    }

    @Override
    public void onClick() {
        CheckDayItemDialog dialog = new CheckDayItemDialog(this, this.activity);
        dialog.show();
        super.onClick();
    }
}
