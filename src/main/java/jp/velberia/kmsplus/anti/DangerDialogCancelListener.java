/*
 * When the cancel view is clicked, cancels the danger dialog and then finishes the activity that
 * hosts it.
 */
package jp.velberia.kmsplus.anti;

import android.view.View;

class DangerDialogCancelListener implements View.OnClickListener {
	final DangerAppDialog dialog;

	DangerDialogCancelListener(DangerAppDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dialog.cancel();
		dialog.finish();
	}
}
