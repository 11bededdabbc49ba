/*
 * Handles the add-to-contacts button of an expanded call row. It takes the BlockRule under "info"
 * at its fixed position and passes it, with the page's Activity, to
 * PhoneBlockCallManager.addToContacts().
 */
package jp.velberia.kmsplus.block;

import android.view.View;

import java.util.HashMap;

class CallAddContactClickListener implements View.OnClickListener {

	final CallListAdapter adapter;
	private final int position;

	CallAddContactClickListener(CallListAdapter adapter, int pos) {
		super();
		this.adapter = adapter;
		position = pos;
	}

	@Override
	public void onClick(View v) {
		HashMap data = (HashMap)adapter.getItem(position);
		BlockRule call = (BlockRule) data.get("info");
		PhoneBlockCallManager.getInstance(adapter.page.context).addToContacts(adapter.page.activity, call);
	}
}
