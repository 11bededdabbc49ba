/*
 * Handles the more button of an expanded SMS row. It passes the SmsRecord under "sms" at its
 * position, with the page's Activity, to PhoneBlockSmsManager.showAddOptions().
 */
package jp.velberia.kmsplus.block;

import android.view.View;

import java.util.HashMap;

import jp.velberia.kmsplus.SmsRecord;

class SmsMoreClickListener implements View.OnClickListener {

	final SmsListAdapter adapter;
	private final int position;

	SmsMoreClickListener(SmsListAdapter adapter, int pos) {
		super();
		this.adapter = adapter;
		position = pos;
	}

	@Override
	public void onClick(View v) {
		HashMap data = (HashMap)adapter.getItem(position);
		SmsRecord sms = (SmsRecord) data.get("sms");
		PhoneBlockSmsManager.getInstance(adapter.page.context).showAddOptions(adapter.page.activity, sms);
	}
}
