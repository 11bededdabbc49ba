/*
 * Forwards a click on the page's delete button to PackageManagerPage.confirmDelete, which asks for
 * confirmation only when some entry is checked.
 */
package jp.velberia.kmsplus.appManager;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
	private final PackageManagerPage parent;
	
	DeleteClickListener(PackageManagerPage p) { parent = p; }
	
	@Override
	public void onClick(View v) {
		parent.confirmDelete();
	}

}
