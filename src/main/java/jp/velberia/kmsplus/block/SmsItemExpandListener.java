/*
 * SmsListAdapter attaches this only to the expanded row, so tapping that row collapses its panel
 * while keeping it selected. The next tap reaches the list's item click again and reopens it.
 */
package jp.velberia.kmsplus.block;

import android.view.View;

import java.util.HashMap;

/**
 * Reselects its row, marks it collapsed and redraws.
 */
class SmsItemExpandListener implements View.OnClickListener {

	final SmsListAdapter adapter;
	private final int position;

	SmsItemExpandListener(SmsListAdapter adapter, int pos) {
		super();
		this.adapter = adapter;
		position = pos;
	}

	@Override
	public void onClick(View v) {
		((HashMap) adapter.getItem(position)).put("expanded", Boolean.valueOf(false));
		adapter.page.selectedPosition = position;
		adapter.page.adapter.notifyDataSetChanged();
	}
}
