/*
 * Feeds the activity's handle items to a list view.
 */
package jp.velberia.kmsplus.burglar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the handle items; each item returns its own view, refreshed for its state.
 */
class BurglarMenuAdapter extends BaseAdapter {
	final BurglarHandleActivity activity;
	private final Context context;
	private List items = new ArrayList();

	BurglarMenuAdapter(BurglarHandleActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show in the adapter.
	 */
	void setItems(List items) {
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
		// The id is just the position; items have no ids of their own.
		return (long) position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and the row comes from the item's own refreshView, so rows are
		// not recycled and each redraw reflects the item's current state.
		return ((HandleItem) items.get(position)).refreshView();
	}
}
