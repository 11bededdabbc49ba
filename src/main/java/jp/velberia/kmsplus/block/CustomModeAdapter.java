/*
 * Feeds a list with the edit activity's items, reading activity.items on each call rather than
 * copying it. Each row view comes from the CustomModeItem at that position.
 */
package jp.velberia.kmsplus.block;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

class CustomModeAdapter extends BaseAdapter {
	final PhoneBlockCustomModeEditActivity activity;

	CustomModeAdapter(PhoneBlockCustomModeEditActivity phoneblockcustommodeeditactivity) {
		super();
		activity = phoneblockcustommodeeditactivity;
	}

	@Override
	public int getCount() {
		return activity.items.size();
	}

	@Override
	public Object getItem(int i) {
		return activity.items.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so ids shift when the items list changes.
		return (long) i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		// The convertView is ignored, and each item returns the same view that it inflated and
		// cached earlier.
		CustomModeItem modeItem = (CustomModeItem) activity.items.get(i);
		View view1 = modeItem.getView();
		// With the row not focusable or clickable, taps fall through to the list's item click
		// listener.
		view1.setFocusable(false);
		view1.setClickable(false);
		return view1;
	}
}
