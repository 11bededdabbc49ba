/*
 * Passes a click to GestureBaseActivity.bindHeader, the same handler a right fling or the Back key
 * runs.
 */
package jp.velberia.kmsplus.burglar;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final GestureBaseActivity activity;

	CancelClickListener(GestureBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.bindHeader();
	}
}
