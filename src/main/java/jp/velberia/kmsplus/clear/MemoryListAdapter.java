/*
 * Binds running-process rows with a rounded background and a checkbox tied to the row's map. This
 * lets MemoryListCheckListener keep "checked" current as the user toggles rows.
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

class MemoryListAdapter extends SimpleAdapter {
    final MemoryClearActivity activity;
    
    public MemoryListAdapter(MemoryClearActivity memoryActivity, Context context, List<?extends Map<String, ?>> data,int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
        activity = memoryActivity;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        view.setBackgroundResource(R.drawable.list_corner_shape);

        CheckBox checkBox = (CheckBox)view.findViewById(R.id.layout_li_mtt_mbt_rcheckbox_checkbox);
        checkBox.setOnCheckedChangeListener(new MemoryListCheckListener(this));
        HashMap<String,Object> item = (HashMap<String,Object>)getItem(position);
        // The tag is set before setChecked, so restoring state on a recycled view writes into this
        // row's map, not the row shown there before.
        checkBox.setTag(item);
        // "checked" must be a Boolean; MemoryScanCallback starts every row at true.
        checkBox.setChecked((Boolean)item.get("checked"));

        return view;
    }
}
