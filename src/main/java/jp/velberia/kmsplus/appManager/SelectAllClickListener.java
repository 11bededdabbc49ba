/*
 * Copies the select-all checkbox's state into the "checked" flag of every package entry on
 * PackageManagerPage and redraws the list. Deletion then acts on all entries or on none, until
 * single boxes are changed.
 */
package jp.velberia.kmsplus.appManager;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("unchecked")
class SelectAllClickListener implements View.OnClickListener {
	private final PackageManagerPage parent;
	
	SelectAllClickListener(PackageManagerPage p) { parent = p; }
	
	@Override
	public void onClick(View v) {
		// Set selected status for all packages
		for (HashMap i : (ArrayList<HashMap>)parent.packages)
			i.put("checked", parent.selectAllBox.isChecked());
		parent.adapter.notifyDataSetChanged();
	}
}
