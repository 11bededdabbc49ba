/*
 * Handles a pick in the error-count dialog: the chosen index is stored in preferences and that
 * option's text is shown on the row.
 */
package jp.velberia.kmsplus.appLock;

import android.content.DialogInterface;
import android.util.Log;

import jp.velberia.kmsplus.AppPreferences;

class PwdErrorCountClickListener implements DialogInterface.OnClickListener {

	final PwdErrorCountItem parentItem;
	private final AppPreferences prefs;
	private final String[] options;

	PwdErrorCountClickListener(PwdErrorCountItem parentItem, AppPreferences prefs, String[] options) {
		this.parentItem = parentItem;
		this.prefs = prefs;
		this.options = options;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		Log.d("tqtest", "which:" + which);
    	// The index, not the text, is saved, so picking the second option stores 1.
    	prefs.setInvaderPwdError(which);
    	parentItem.setRightText(options[which]);
	}

}
