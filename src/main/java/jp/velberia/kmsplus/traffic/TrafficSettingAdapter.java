/*
 * List adapter over TrafficSettingItem rows that are added in order with addItem; each row's id is
 * its position.
 */
package jp.velberia.kmsplus.traffic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * TrafficSettingActivity中设置项的adapter
 *
 */
class TrafficSettingAdapter extends BaseAdapter {
    final TrafficSettingActivity activity;
    private List items = new ArrayList();

    TrafficSettingAdapter(TrafficSettingActivity activity) {
        this.activity = activity;
    }

    public void addItem(TrafficSettingItem item) {
        items.add(item);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        return items.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        // convertView is ignored: each item returns its own cached view, and createView also calls
        // refresh, so the row shows the current preferences whenever the list redraws it.
        TrafficSettingItem item = (TrafficSettingItem) items.get(index);
        return item.createView();
    }
}
