/*
 * Handles the poll broadcast by choosing between push and polling: when push delivery is enabled
 * scheduled polling is cancelled, otherwise a new PushPoller is started. Other actions are
 * ignored.
 */
package jp.velberia.kmsplus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.velberia.kmsplus.push.GcmRegistrar;
import jp.velberia.kmsplus.push.PushPoller;

class PushReceiver extends BroadcastReceiver {

	final PhoneSafeService service;

	PushReceiver(PhoneSafeService service) {
		super();
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Calling equals on the constant keeps a null action from throwing.
		if (PushPoller.pollAction.equals(action)) {

			boolean isPushEnabled = GcmRegistrar.isPushEnabled(context);
			if (isPushEnabled) {
				PushPoller.cancelPoll(context);
			} else {
				PushPoller pushPoller = new PushPoller(context);
				pushPoller.start();
			}
		}
	}
}
