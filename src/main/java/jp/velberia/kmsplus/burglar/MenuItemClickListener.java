/*
 * Each row in the main menu list is a map. A click takes the row's "OnClick" entry as a
 * BurglarAction and runs it; a row without that entry does nothing.
 */
package jp.velberia.kmsplus.burglar;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
	final BurglarMainActivity activity;
	
	MenuItemClickListener(BurglarMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HashMap<String, Object> menuItem = (HashMap<String, Object>) parent
				.getItemAtPosition(position);
		BurglarAction action = (BurglarAction) menuItem.get("OnClick");
		if (action != null) {
			action.execute();
		}
	}

}
