package jp.velberia.kmsplus.block;

import android.view.View;

/**
 * Reselects its row and redraws; the row is already expanded, so the redraw collapses it.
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
		adapter.page.selectedPosition = position;
		adapter.page.adapter.notifyDataSetChanged();
	}
}
