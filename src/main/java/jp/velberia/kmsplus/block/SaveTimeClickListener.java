/*
 * Dialog callback for the history save time choices. It stores the chosen index only if it differs
 * from the current one, then posts message 1 with the list activity to PhoneBlockSetActivity's
 * handler. Picking the current entry changes nothing.
 */
package jp.velberia.kmsplus.block;

import android.content.DialogInterface;
import android.os.Message;

class SaveTimeClickListener implements DialogInterface.OnClickListener {
	final SaveTimeItem owner;
	SaveTimeClickListener(SaveTimeItem owner){
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (PhoneBlockSettings.getInstance(owner.context).getHistorySaveTime()!=which) {
			PhoneBlockSettings.getInstance(owner.context).setHistorySaveTime(which);
			PhoneBlockSetActivity.handler.sendMessage(Message.obtain(PhoneBlockSetActivity.handler, 1,owner.activity));
		}
	}

}
