/*
 * Item click listener that takes the TrafficSettingItem at the tapped position from the adapter
 * and runs its onClick; the adapter must hold TrafficSettingItem objects for the cast to work.
 */
package jp.velberia.kmsplus.traffic;

import android.view.View;
import android.widget.AdapterView;

class TrafficSettingItemClickHandler implements AdapterView.OnItemClickListener {
    final TrafficSettingActivity activity;

    TrafficSettingItemClickHandler(TrafficSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TrafficSettingItem item = (TrafficSettingItem) parent.getItemAtPosition(position);
        // 对该设置项执行对应的动作
        item.onClick();
    }

}
