/*
 * Dismisses the AlertDialog held by the CheckDayDialog it was built with, without saving anything.
 */
package jp.velberia.kmsplus.traffic;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final CheckDayDialog dialog;

	CancelClickListener(CheckDayDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dialog.dismiss();
	}
}
