/*
 * Writes the picked hour and minute to settings as the night start (type 1) or end (type 2), then
 * makes the edit activity redraw its fields from settings.
 */
package jp.velberia.kmsplus.block;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class NightDndTimeSetListener implements TimePickerDialog.OnTimeSetListener {
	final PhoneBlockNightDndEditActivity activity;
	NightDndTimeSetListener(PhoneBlockNightDndEditActivity activity, int type) {
		this.activity = activity;
		this.type = type;
	}
	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// Any other type value saves nothing, but the fields are still refreshed.
		switch (type) {
	    case 1:
	        PhoneBlockSettings.getInstance(activity.getBaseContext()).setNightDndStart(
	                new TimeOfDay(hourOfDay, minute));
	        break;
	    case 2:
	        PhoneBlockSettings.getInstance(activity.getBaseContext()).setNightDndEnd(
	                new TimeOfDay(hourOfDay, minute));
	        break;
		}
	    activity.refreshTimes();
	}

	/**
	 * Selects which bound is written: 1 start, 2 end.
	 */
	private final int type;
}
