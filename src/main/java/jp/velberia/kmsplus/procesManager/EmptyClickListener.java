/*
 * A click listener whose onClick does nothing; it only keeps the activity it was given.
 */
package jp.velberia.kmsplus.procesManager;

import android.view.View;

/**
 * 设置界面的点击监听器(空的)
 */
class EmptyClickListener implements View.OnClickListener {

	final ProcessManageActivity activity;

	EmptyClickListener(ProcessManageActivity processmanageactivity) {
		activity = processmanageactivity;
	}

	@Override
	public void onClick(View v) {
		return;

	}

}
