/*
 * List adapter over a list of RowItem objects. The count and items come straight from the list,
 * the id is the position, and each row's view is whatever its RowItem.getView returns; convertView
 * is not reused.
 */
package jp.velberia.kmsplus.privacy;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import jp.velberia.kmsplus.RowItem;

class SettingsItemAdapter extends BaseAdapter {
	final SettingsActivity settingsActivity;
	private List items;

	public SettingsItemAdapter(SettingsActivity activity, List items)
	{
		super();
		this.settingsActivity = activity;
		this.items = items;
	}

	@Override
	public int getCount()
	{
		return this.items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Each element must be a RowItem, or the cast throws ClassCastException.
		RowItem rowItem = (RowItem)this.items.get(position);
		return rowItem.getView();
	}
}
