/*
 * On confirmation, writes a blocked SMS back to the system SMS store and then deletes it from the
 * block database, in that order, through the manager reached via the parent dialog listener.
 */
package jp.velberia.kmsplus.block;

import android.view.View;

import jp.velberia.kmsplus.SmsRecord;

class RecoverSmsListener implements android.view.View.OnClickListener {

    private final SmsRecord item;
	final ImportSmsDialogListener parent;

	public RecoverSmsListener(ImportSmsDialogListener listener,
			SmsRecord item) {
		super();
        this.parent = listener;
		this.item = item;
	}

	public void onClick(View view) {
		parent.manager.restoreSms(this.item);
		parent.manager.deleteSms(this.item.id);
	}
}
