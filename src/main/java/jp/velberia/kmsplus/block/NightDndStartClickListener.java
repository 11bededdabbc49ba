package jp.velberia.kmsplus.block;

import android.view.View;

class NightDndStartClickListener implements View.OnClickListener {
	final PhoneBlockNightDndEditActivity activity;
	NightDndStartClickListener(PhoneBlockNightDndEditActivity activity) {
		this.activity = activity;
	}
	// When click event is registered to an EditText box, disable
	// the event by keylistener and call this method manually.
	@Override
	public void onClick(View v) {
		// The picker opens at the stored start time, not at the field text.
		TimeOfDay time = PhoneBlockSettings.getInstance(
				activity.getBaseContext()).getNightDndStart();
		activity.showTimePicker(time, 1);
	}
}
