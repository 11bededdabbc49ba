/*
 * Calls toggle() on the RowItem at the tapped position of SettingActivity's list. The row item
 * itself decides what changes.
 */
package jp.velberia.kmsplus.appLock;

import android.view.View;
import android.widget.AdapterView;

import jp.velberia.kmsplus.RowItem;

class SettingItemClickListener implements AdapterView.OnItemClickListener {

    final SettingActivity activity;

    SettingItemClickListener(SettingActivity ac) {
        activity = ac;
    }

    public void onItemClick(AdapterView parent, View view, int position,
            long id) {
        RowItem item = (RowItem) parent.getItemAtPosition(position);
        item.toggle();
    }
}
