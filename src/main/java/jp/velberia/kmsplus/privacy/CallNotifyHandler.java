/*
 * Handler that, on message code 0, reads the saved call-notification text and posts a missed-call
 * notification that opens CheckPwdActivity when tapped, but only if the "notification_bar_switch"
 * setting is on. CallScanRunnable sends code 0; every other code is ignored.
 */
package jp.velberia.kmsplus.privacy;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import jp.velberia.kmsplus.NotificationHelper;

class CallNotifyHandler extends Handler {
	private final Context context;
	CallNotifyHandler(Context context) {
		super();
		this.context = context;
	}
	@Override
	public void handleMessage(Message message) {
	    switch (message.what) {
	    default:
	    	return;
	    case 0:

			// Settings are read fresh for each message, so edits made after the handler was
			// created take effect.
			PrivacySettings settings = new PrivacySettings(context);
	    	String tipMessage = settings.getString("privacy_call_notify", "");
	    	boolean showNotify = settings.getBoolean("notification_bar_switch", false);
	    	if(showNotify) {
	        	NotificationHelper.showNotification(context, "", tipMessage, android.R.drawable.sym_call_missed, new Intent(context, CheckPwdActivity.class));
	    	}
	    	return;
	    }
	}
	
}
