/*
 * Item click listener that passes a tap on a settings row to that row's
 * TrafficSettingItem.onClick; the adapter must return TrafficSettingItem objects for the cast.
 */
package jp.velberia.kmsplus.traffic;

import android.view.View;
import android.widget.AdapterView;

class TrafficSettingItemClickListener implements AdapterView.OnItemClickListener {
    final TrafficSettingActivity activity;

    TrafficSettingItemClickListener(TrafficSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TrafficSettingItem item = (TrafficSettingItem) parent.getItemAtPosition(position);

        item.onClick();
    }

}
