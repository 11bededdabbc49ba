package jp.velberia.kmsplus;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of one PhoneSafeSetActivity list, shown in the order they were added.
 */
class SettingListAdapter extends BaseAdapter {

	final PhoneSafeSetActivity activity;
	private List items = new ArrayList();

	SettingListAdapter(PhoneSafeSetActivity activity) {
		this.activity = activity;
	}

	public void addItem(SettingItem item) {
		items.add(item);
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
		return ((SettingItem) items.get(position)).getView();
	}
}
