/*
 * On Back in the dialog, cancels the dialog and has LocatePhoneTask mark itself cancelled.
 * Returning false leaves the key event unconsumed for other handling.
 */
package jp.velberia.kmsplus.burglar;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogBackKeyListener implements DialogInterface.OnKeyListener {
	final LocatePhoneTask controller;
	
	DialogBackKeyListener(LocatePhoneTask _controller) {
		this.controller = _controller;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			dialog.cancel();
			controller.markCancelled();
		}
		return false;
	}
	
}
