/*
 * Cancels the given dialog when the attached view is clicked; cancelling also fires any cancel
 * listener set on that dialog.
 */
package jp.velberia.kmsplus;

import android.app.AlertDialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener {

	final PhoneSafeService service;
	private final AlertDialog dialog;

	DialogCancelListener(PhoneSafeService service, AlertDialog dialog) {
		this.service = service;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.cancel();
	}
}
