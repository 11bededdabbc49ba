/*
 * Item-click listener that ignores which row was tapped and always passes the calls activity and
 * the phone number fixed at construction to AntiScanUtils.callPhone.
 */
package jp.velberia.kmsplus.privacy;

import android.view.View;
import android.widget.AdapterView;

import jp.velberia.kmsplus.anti.AntiScanUtils;

class CallItemClickListener implements AdapterView.OnItemClickListener {
	final ViewCallsActivity viewCallsActivity;
	private final String phoneNumber;

	CallItemClickListener(ViewCallsActivity activity, String phoneNumber) {
		this.viewCallsActivity = activity;
		this.phoneNumber = phoneNumber;
	}

	@Override
	public void onItemClick(AdapterView parent,
			View view, int position, long id) {
		// Position and id are not read, so every row in the list behaves the same.
		AntiScanUtils.callPhone(viewCallsActivity, this.phoneNumber);
	}

}
