/*
 * Copies a toggled checkbox's state into the "checked" entry of the row map stored as its tag, so
 * the adapter's data follows what the user sees.
 */
package jp.velberia.kmsplus.clear;

import android.widget.CompoundButton;

import java.util.HashMap;

class HistoryCheckListener implements CompoundButton.OnCheckedChangeListener {
    final HistoryClearAdapter adapter;

    HistoryCheckListener(HistoryClearAdapter historyAdapter) {
        adapter = historyAdapter;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        HashMap<String,Object> item = (HashMap<String,Object>)buttonView.getTag();
        item.put("checked",isChecked);
    }
    
}
