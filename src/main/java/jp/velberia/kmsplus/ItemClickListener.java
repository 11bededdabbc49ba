/*
 * Forwards a tap on a settings list row to that row's SettingItem.performClick.
 */
package jp.velberia.kmsplus;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {

    final PhoneSafeSetActivity activity;

    ItemClickListener(PhoneSafeSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter must return a SettingItem at every position, otherwise this cast throws
        // ClassCastException.
        SettingItem item = (SettingItem) parent.getItemAtPosition(position);
        item.performClick();
    }

}
