/*
 * When the bound view is clicked, closes the AlertDialog given at construction and leaves the
 * activity open.
 */
package jp.velberia.kmsplus.burglar;

import android.app.AlertDialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final BurglarOpenSetActivity activity;
	private final AlertDialog alertDialog;
	
	DismissClickListener(BurglarOpenSetActivity _activity, AlertDialog alertDialog) {
		this.activity = _activity;
		this.alertDialog = alertDialog;
	}

	@Override
	public void onClick(View v) {
		alertDialog.dismiss();
	}

}
