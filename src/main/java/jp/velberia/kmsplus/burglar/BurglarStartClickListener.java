package jp.velberia.kmsplus.burglar;

import android.view.View;

import com.ikingsoftjp.mguardprooem9.R;

/**
 * Start button of the handle screen: needs the number and the burglar password, then sends the
 * ticked commands. A run still going is stopped first.
 */
class BurglarStartClickListener implements View.OnClickListener {
	final BurglarHandleActivity activity;

	BurglarStartClickListener(BurglarHandleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.hasSafePhoneAndPassword()) {
			activity.showToast(R.string.burglar_handle_input_empty);
			return;
		}
		if (activity.alarmTask != null) {
			activity.alarmTask.stop();
		}
		activity.alarmTask = new BurglarAlarmTask(activity);
		activity.alarmTask.start();
	}
}
