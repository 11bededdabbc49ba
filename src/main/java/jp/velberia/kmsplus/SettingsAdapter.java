package jp.velberia.kmsplus;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the AppLogSetActivity list, shown in the order they were added.
 */
class SettingsAdapter extends BaseAdapter {

	final AppLogSetActivity activity;
	private List items = new ArrayList();

	SettingsAdapter(AppLogSetActivity activity) {
		this.activity = activity;
	}

	public void addItem(AppLogSettingItem item) {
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
		return ((AppLogSettingItem) items.get(position)).createView();
	}
}
