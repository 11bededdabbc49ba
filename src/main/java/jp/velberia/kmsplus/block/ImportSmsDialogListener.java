/*
 * Acts on the option chosen in the add-options list for a blocked SMS. Index 0 asks for
 * confirmation and then restores the message, and index 1 adds the sender to contacts.
 */
package jp.velberia.kmsplus.block;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;

import com.ikingsoftjp.mguardprooem9.R;

import jp.velberia.kmsplus.DialogHelper;
import jp.velberia.kmsplus.SmsRecord;

class ImportSmsDialogListener implements DialogInterface.OnClickListener {

	final PhoneBlockSmsManager manager;
	private final SmsRecord item;
	private final Activity activity;

	ImportSmsDialogListener(PhoneBlockSmsManager manager, SmsRecord item,
			Activity activity) {
		this.manager = manager;
		this.item = item;
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		Log.d("PhoneBlockSmsManager", "import " + item.address + " selected "
				+ which);
		// Indexes follow the order of the phone_block_sms_add string array; any other index does
		// nothing.
		switch (which) {
		case 0:
			// On confirmation, RecoverSmsListener restores the message and then deletes it from
			// the block store.
			DialogHelper.showTipDialog(activity, 0,
					R.string.dialog_enter, R.string.sms_recover_tip,
					new RecoverSmsListener(this, this.item));
			break;
		case 1:
			this.manager.addToContacts(activity, item);
			break;
		}
	}
}
