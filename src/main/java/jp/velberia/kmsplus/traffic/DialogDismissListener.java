/*
 * Forwards the AlertDialog's dismiss event to EditTrafficDialog.onDismissed, which is empty but
 * protected, so a subclass can react to every close.
 */
package jp.velberia.kmsplus.traffic;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {

	final EditTrafficDialog dialog;

	DialogDismissListener(EditTrafficDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		this.dialog.onDismissed();
	}

}
