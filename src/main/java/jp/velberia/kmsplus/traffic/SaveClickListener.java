/*
 * Stores the day chosen in the CheckDayDialog through TrafficPrefs.setMonthCheckday, with the
 * dialog's activity as context, then closes the dialog.
 */
package jp.velberia.kmsplus.traffic;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
	final CheckDayDialog dialog;

	SaveClickListener(CheckDayDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		int day = dialog.readCheckDay();
		TrafficPrefs.setMonthCheckday(dialog.activity, day);
		dialog.dialog.dismiss();
	}
}
