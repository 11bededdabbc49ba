/*
 * Handles the delete button of an expanded call row. It passes the BlockRule under "info" at its
 * position to PhoneBlockCallManager, which shows the delete dialog on the page's Activity.
 */
package jp.velberia.kmsplus.block;

import android.view.View;

import java.util.HashMap;

class CallDeleteClickListener implements View.OnClickListener {

	final CallListAdapter adapter;
	private final int position;

	CallDeleteClickListener(CallListAdapter adapter, int pos) {
		super();
		this.adapter = adapter;
		position = pos;
	}

	@Override
	public void onClick(View v) {
		HashMap map = (HashMap) adapter.getItem(position);
		BlockRule call = (BlockRule) map.get("info");
		PhoneBlockCallManager.getInstance(adapter.page.context).showDeleteCallDialog(adapter.page.activity, call);
	}
}
