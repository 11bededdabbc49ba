/*
 * Gives header buttons a pressed background on touch down and clears it on up or cancel.
 */
package jp.velberia.kmsplus;

import android.view.MotionEvent;
import android.view.View;

import com.ikingsoftjp.mguardprooem9.R;

class HeaderTouchListener implements View.OnTouchListener {
	final BaseActivity activity;

	HeaderTouchListener(BaseActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			v.setBackgroundResource(R.color.pressed_background);
		} else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
			v.setBackgroundResource(0);
		}
		// Returning false leaves the event unconsumed, so the view's click listener still fires.
		return false;
	}
}
