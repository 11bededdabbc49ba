/*
 * Closes the EditTrafficDialog without reading input or calling its callback;
 * DialogDismissListener still fires.
 */
package jp.velberia.kmsplus.traffic;

import android.view.View;

class NegativeClickListener implements View.OnClickListener {
	final EditTrafficDialog dialog;

	NegativeClickListener(EditTrafficDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dialog.dismiss();
	}
}
