package jp.velberia.kmsplus.block;

import android.view.View;

class NightDndEndClickListener implements View.OnClickListener {
	final PhoneBlockNightDndEditActivity activity;
	NightDndEndClickListener(PhoneBlockNightDndEditActivity activity) {
		this.activity = activity;
	}
	// When click event is registered to an EditText box, disable
	// the event by keylistener and call this method manually.
	@Override
	public void onClick(View v) {
		// The picker opens at the stored end time, not at the field text.
		TimeOfDay time = PhoneBlockSettings.getInstance(
				activity.getBaseContext()).getNightDndEnd();
		activity.showTimePicker(time, 2);
	}
}
