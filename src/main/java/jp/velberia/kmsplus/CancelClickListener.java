/*
 * Cancel button handler for the contact chooser: closes its activity with result code 0 and no
 * data.
 */
package jp.velberia.kmsplus;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final ContactChooser chooser;

	CancelClickListener(ContactChooser contactchooser) {
		chooser = contactchooser;
	}

	@Override
	public void onClick(View view) {
		chooser.activity.setResult(0);
		chooser.activity.finish();
	}
}
