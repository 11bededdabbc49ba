/*
 * Opens the custom-mode editor, passing the selector's blockType as the "type" extra so the editor
 * changes rules for the same block type the selector is showing.
 */
package jp.velberia.kmsplus.block;

import android.content.Intent;
import android.view.View;

class ModeCustomEditClickListener implements View.OnClickListener {
	final PhoneBlockModeSelectorActivity activity;
	ModeCustomEditClickListener(PhoneBlockModeSelectorActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
	    Intent i = new Intent(activity.getBaseContext(),
	            PhoneBlockCustomModeEditActivity.class);
	    i.putExtra("type", activity.blockType);
	    activity.startActivity(i);
	}
}
