/*
 * Forwards a click on the attached view to the package manager activity's refresh.
 */
package jp.velberia.kmsplus.appManager;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

	final PackageManagerActivity activity;
	RefreshClickListener(PackageManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.refresh();
	}

}
