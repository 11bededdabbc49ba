/*
 * Opens the time picker for the start time (type 1) when the field gains focus, starting from the
 * stored start time.
 */
package jp.velberia.kmsplus.block;

import android.view.View;

class NightDndStartFocusListener implements View.OnFocusChangeListener {
	final PhoneBlockNightDndEditActivity activity;
	NightDndStartFocusListener(PhoneBlockNightDndEditActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			TimeOfDay time = PhoneBlockSettings.getInstance(
					activity.getBaseContext()).getNightDndStart();
			activity.showTimePicker(time, 1);
		}
	}
}
