/*
 * Wraps the SIM-notify step as a BurglarAction that opens BurglarSimNotifyActivity.
 */
package jp.velberia.kmsplus.burglar;

import android.content.Context;
import android.content.Intent;

/**
 * 短信提醒动作
 */
class SimNotifyAction implements BurglarAction {

	private Context context;

	public SimNotifyAction(Context context) {
		this.context = context;
	}

	@Override
	public void execute() {
		// No new-task flag is set, so the context must be able to start an activity directly.
		Intent i = new Intent(context, BurglarSimNotifyActivity.class);

		context.startActivity(i);
	}

}
