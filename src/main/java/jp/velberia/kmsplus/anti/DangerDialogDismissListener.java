/*
 * Finishes the dialog's host activity whenever the dialog is dismissed, whether by a button or
 * some other way.
 */
package jp.velberia.kmsplus.anti;

import android.content.DialogInterface;

class DangerDialogDismissListener implements DialogInterface.OnDismissListener {

	final DangerAppDialog dialog;

	DangerDialogDismissListener(DangerAppDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onDismiss(DialogInterface data) {
		dialog.finish();
	}

}
