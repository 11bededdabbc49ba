/*
 * Flips the tapped row's checkbox, which it reaches through the row view's tag, and stores the new
 * state under "checked" in the row map held in the checkbox's tag; ConfirmClickListener later
 * reads that map.
 */
package jp.velberia.kmsplus;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import java.util.HashMap;

class ItemCheckClickListener implements AdapterView.OnItemClickListener {
	final ContactChooser chooser;

	ItemCheckClickListener(ContactChooser contactchooser) {
		chooser = contactchooser;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		CheckBox checkbox = (CheckBox) view.getTag();
		checkbox.setChecked(!checkbox.isChecked());
		HashMap map = (HashMap) checkbox.getTag();
		map.put("checked", Boolean.valueOf(checkbox.isChecked()));
	}
}
