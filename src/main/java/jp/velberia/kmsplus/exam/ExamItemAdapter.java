/*
 * Backs a list view with ExamItem objects: each row's view is produced by the item itself, and
 * findItem looks an item up by tag.
 */
package jp.velberia.kmsplus.exam;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Iterator;

class ExamItemAdapter extends BaseAdapter {
	private ArrayList items = new ArrayList();

	/**
	 * Linear scan that returns the first item whose hasTag matches, or null when none does.
	 */
	public Object findItem(String tag) {
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			ExamItem ei = (ExamItem) iterator.next();
			if (ei.hasTag(tag)) {
				return ei;
			}
		}
		return null;
	}

	public void addItems(ArrayList data) {
		items.addAll(data);
	}

	public ExamItemAdapter(Context context) {
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused; the item builds or returns its own view on every call.
		ExamItem view = (ExamItem) items.get(position);
		return view.getView(parent);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null, so getItemAtPosition on a list using this adapter yields no item.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
