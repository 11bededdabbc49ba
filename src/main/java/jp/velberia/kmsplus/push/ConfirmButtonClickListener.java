/*
 * OK-button handler for a push dialog: it runs the dialog's action first and only then cancels the
 * dialog.
 */
package jp.velberia.kmsplus.push;

import android.view.View;

class ConfirmButtonClickListener implements View.OnClickListener {
	final BasePushDialog holder;
	ConfirmButtonClickListener(BasePushDialog holder) {
		this.holder = holder;
	}
	@Override
    public void onClick(View v) {
		holder.handleAction(holder.action);
		holder.dialog.cancel();
    }
}
