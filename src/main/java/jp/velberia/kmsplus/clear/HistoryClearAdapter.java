/*
 * Binds history rows and ties each row's checkbox to that row's data map, so HistoryCheckListener
 * can record "checked" changes. Rows already marked "cleared" hide their checkbox.
 */
package jp.velberia.kmsplus.clear;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SimpleAdapter;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class HistoryClearAdapter extends SimpleAdapter {
    final HistoryShitClearActivity activity;

    public HistoryClearAdapter(HistoryShitClearActivity historyActivity, Context context, List<?extends Map<String, ?>> data,int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
        activity = historyActivity;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);

        CheckBox checkBox = (CheckBox)view.findViewById(R.id.layout_limage_mtext_rcheckbox_checkbox);
        checkBox.setVisibility(View.VISIBLE);
        checkBox.setOnCheckedChangeListener(new HistoryCheckListener(this));
        HashMap<String,Object> item = (HashMap<String,Object>)getItem(position);
        // The tag is set before setChecked, so a change fired while restoring a recycled view
        // writes into this row's map rather than the previously shown row's.
        checkBox.setTag(item);
        // Each row map needs Boolean "checked" and "cleared" entries; a missing entry fails on
        // unboxing.
        checkBox.setChecked((Boolean)item.get("checked"));
        // Overrides the VISIBLE set above, so a cleared row shows no checkbox.
        checkBox.setVisibility(((Boolean)item.get("cleared")) ? View.GONE : View.VISIBLE);

        return view;
    }
    
}
