/*
 * Each item in the settings list is a SettingItem. A click casts the clicked row to it and calls
 * activate, so the behavior comes from the row's subclass.
 */
package jp.velberia.kmsplus.burglar;

import android.view.View;
import android.widget.AdapterView;

class SettingItemClickListener implements AdapterView.OnItemClickListener {
	final BurglarSettingActivity activity;
	
	SettingItemClickListener(BurglarSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SettingItem item = (SettingItem) parent.getItemAtPosition(position);
		item.activate();
	}

}
