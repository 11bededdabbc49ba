/*
 * Cancel-button handler for a push dialog: it cancels the dialog without running the dialog's
 * action, then finishes the host if it is the notification-click activity.
 */
package jp.velberia.kmsplus.push;

import android.view.View;

class CancelButtonClickListener implements View.OnClickListener {
	final BasePushDialog holder;
	CancelButtonClickListener(BasePushDialog holder) {
		this.holder = holder;
	}
	@Override
    public void onClick(View v) {
		holder.dialog.cancel();
		if(holder.context instanceof PushParser.ShowNotifyDialogWhenNotifyClicked) {
			((PushParser.ShowNotifyDialogWhenNotifyClicked)holder.context).finish();
		}
    }
}
