/*
 * Backs SettingActivity's list with RowItem objects, each of which supplies its own View.
 */
package jp.velberia.kmsplus.appLock;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import jp.velberia.kmsplus.RowItem;

class SettingListAdapter extends BaseAdapter {

    final SettingActivity activity;
    private List items = null;

    public SettingListAdapter(SettingActivity ac, List items) {
        activity = ac;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowItem item = (RowItem) items.get(position);
        // convertView is ignored, and each row returns the view its RowItem provides.
        return item.getView();
    }
}
