/*
 * Forwards a list tap to the tapped row's onItemClick, which requires every adapter item to be a
 * BaseItem.
 */
package jp.velberia.kmsplus.block;

import android.view.View;
import android.widget.AdapterView;

class SetItemClickListener implements AdapterView.OnItemClickListener {
	final PhoneBlockSetActivity activity;
	SetItemClickListener(PhoneBlockSetActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		((BaseItem)parent.getItemAtPosition(position)).onItemClick();
	}
}
