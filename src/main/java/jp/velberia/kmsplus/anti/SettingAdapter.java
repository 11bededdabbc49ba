/*
 * Backs a settings list with an ordered list of SettingItem rows, where each row supplies its own
 * view.
 */
package jp.velberia.kmsplus.anti;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

class SettingAdapter extends BaseAdapter
{

 	
	
    SettingAdapter(AntiScanSettingActivity antiscansettingactivity)
    {
        activity = antiscansettingactivity;
        items = new ArrayList();
    }

	final AntiScanSettingActivity activity; 
	private List items;
	
	
    public void addItem(SettingItem item)
    {
        items.add(item);
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Positions double as ids, since rows are only appended here and never removed.
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // convertView is ignored: each item keeps one view of its own and returns it every time.
        SettingItem item = (SettingItem) items.get(position);
        return item.getView();
    }
}
