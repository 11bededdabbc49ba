/*
 * Gives touch feedback by tinting a row while it is pressed and restoring its base colour on
 * release or cancel.
 */
package jp.velberia.kmsplus.traffic;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

class RankItemTouchListener implements View.OnTouchListener {
    final TrafficRankListActivity activity;
	RankItemTouchListener(TrafficRankListActivity outer) {
		activity = outer;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setBackgroundColor(Color.parseColor("#80D2ED"));
		} else if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
            v.setBackgroundColor(Color.parseColor("#F5FFFA"));
		}
		// Returning false leaves the event unconsumed, so the view's normal click handling still
		// receives it.
		return false;
	}
}
