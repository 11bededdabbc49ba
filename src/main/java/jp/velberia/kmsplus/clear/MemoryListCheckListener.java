/*
 * Copies a toggled checkbox's state into the "checked" entry of the row map held as its tag.
 * MemoryClearClickListener later reads these entries to decide whether anything is selected.
 */
package jp.velberia.kmsplus.clear;

import android.widget.CompoundButton;

import java.util.HashMap;

class MemoryListCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MemoryListAdapter adapter;

    MemoryListCheckListener(MemoryListAdapter listAdapter) {
        adapter = listAdapter;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        HashMap<String,Object> item = (HashMap<String,Object>)buttonView.getTag();
        item.put("checked",isChecked);
    }
    
}
