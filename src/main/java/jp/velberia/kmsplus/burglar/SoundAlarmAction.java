/*
 * Wraps the sound alarm as a BurglarAction that opens BurglarSoundAlarmActivity to show the alarm
 * screen.
 */
package jp.velberia.kmsplus.burglar;

import android.content.Context;
import android.content.Intent;

/**
 *报警行为类
 */
class SoundAlarmAction implements BurglarAction {
	private Context context;

	/**
	 * 报警行为类
	 * 
	 * @param c
	 *            上下文
	 */
	public SoundAlarmAction(Context c) {
		context = c;
	}

	/***
	 * 启动一个Activity显示报警的界面并发出报警声音
	 */
	@Override
	public void execute() {

		// No new-task flag is set, so the context passed in must be able to start an activity
		// directly.
		Intent i = new Intent(context, BurglarSoundAlarmActivity.class);

		context.startActivity(i);
	}
}
