/*
 * Cancel callback for a push dialog: when the dialog is cancelled, it finishes the host if that
 * host is the notification-click activity. It holds the dialog owner only to reach its context.
 */
package jp.velberia.kmsplus.push;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
	final BasePushDialog holder;
	DialogCancelListener(BasePushDialog holder) {
		this.holder = holder;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		if(holder.context instanceof PushParser.ShowNotifyDialogWhenNotifyClicked) {
			((PushParser.ShowNotifyDialogWhenNotifyClicked)holder.context).finish();
		}
	}
}
