/*
 * Feeds the settings activity's items to its list view.
 */
package jp.velberia.kmsplus.burglar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Shows the settings activity's items; each item returns its own cached view.
 */
class SettingItemAdapter extends BaseAdapter {
	final BurglarSettingActivity activity;

	SettingItemAdapter(BurglarSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// Reads the activity's list live, with no copy, so changes made there appear once the view
		// redraws.
		return activity.items.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return (long) position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each item supplies its own view, and convertView is ignored.
		return ((SettingItem) activity.items.get(position)).getView();
	}
}
