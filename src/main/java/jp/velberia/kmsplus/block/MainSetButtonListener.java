/*
 * Opens PhoneBlockSetActivity from the main screen, with no extras and no result expected.
 */
package jp.velberia.kmsplus.block;

import android.content.Intent;
import android.view.View;

class MainSetButtonListener implements View.OnClickListener {
	final PhoneBlockMainActivity mainActivity;
	MainSetButtonListener(PhoneBlockMainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}
	@Override
	public void onClick(View v) {
		Intent i = new Intent(mainActivity.getBaseContext(),
				PhoneBlockSetActivity.class);
		mainActivity.startActivity(i);
	}
}
