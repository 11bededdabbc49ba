/*
 * Deletes one blocked SMS by its row id once its delete dialog is confirmed, logging the address
 * first.
 */
package jp.velberia.kmsplus.block;

import android.util.Log;
import android.view.View;

import jp.velberia.kmsplus.SmsRecord;

class DeleteSmsListener implements View.OnClickListener {

    private final SmsRecord item;
	final PhoneBlockSmsManager manager;

	public DeleteSmsListener(PhoneBlockSmsManager manager, SmsRecord item) {
		super();
		this.manager = manager;
		this.item = item;
	}

	public void onClick(View view) {
		Log.d("PhoneBlockSmsManager", "delete " + item.address);
		// deleteSms removes the row and notifies observers; the SmsRecord object itself is left
		// unchanged.
		this.manager.deleteSms(item.id);
	}

}
