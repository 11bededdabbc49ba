/*
 * Serves as the password-dialog callback for ChangePhoneItem: a confirmed result opens
 * BurglarOpenSet1Activity from the item's activity, and a declined one does nothing.
 */
package jp.velberia.kmsplus.burglar;

import android.content.Intent;

class ChangePhoneCallback implements DismissCallback {
	final ChangePhoneItem parent;
	
	ChangePhoneCallback(ChangePhoneItem parent) {
		this.parent = parent;
	}

	@Override
	public void onDismissed(ConfirmResult result) {
		if (result.isConfirmed()) {
			Intent intent = new Intent(
					parent.activity.getBaseContext(),
					BurglarOpenSet1Activity.class);
			parent.activity.startActivity(intent);
		}
	}

}
