/*
 * Keeps a row's position from when it was created, so a click removes that log entry through the
 * activity.
 */
package jp.velberia.kmsplus.anti;

import android.view.View;

class DefenseLogClickListener implements View.OnClickListener {
	final DefenseLogActivity activity;

	private final int position;

	DefenseLogClickListener(DefenseLogActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(View v) {

		activity.removeLog(position);
		
	}

}
