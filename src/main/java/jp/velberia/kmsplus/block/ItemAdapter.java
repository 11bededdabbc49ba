/*
 * List adapter for the block settings screen. It hands each row's view over to the BaseItem at
 * that position, and uses each position as the item id.
 */
package jp.velberia.kmsplus.block;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

class ItemAdapter extends BaseAdapter {
	final PhoneBlockSetActivity activity;
	private List items;

	public ItemAdapter(PhoneBlockSetActivity activity,List items) {
		super();
		this.activity = activity;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored because each item builds and keeps its own view. Every element
		// must be a BaseItem, or this cast throws.
		BaseItem item=(BaseItem)items.get(position);
		View view=item.getView();
		return view;
	}
}
