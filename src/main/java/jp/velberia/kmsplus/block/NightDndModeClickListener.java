/*
 * Opens the mode selector for block type 2 with request code 0; the edit activity's
 * onActivityResult then refreshes the displayed mode title whatever the result.
 */
package jp.velberia.kmsplus.block;

import android.content.Intent;
import android.view.View;

class NightDndModeClickListener implements View.OnClickListener {
	final PhoneBlockNightDndEditActivity activity;
	NightDndModeClickListener(PhoneBlockNightDndEditActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
        Intent i = new Intent(activity.getBaseContext(),
                PhoneBlockModeSelectorActivity.class);
        i.putExtra("type", 2);
        activity.startActivityForResult(i, 0);
	}
}
