/*
 * Background payment step: it calls payMonthly and posts the result to the verify activity's
 * handler. Code 0 becomes message 2 (success), 403 becomes message 4, and any other code becomes
 * message 3.
 */
package jp.velberia.kmsplus.tapnow;

import android.os.Message;

// runnable working class - to purchase
class PurchaseRunnable implements Runnable {
	final BuyClickListener listener;
	PurchaseRunnable(BuyClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		int rc = listener.activity.market.payMonthly();
		Message msg = Message.obtain();
		if (rc == 0) {
			msg.what = 2;
		} else if (rc == 403) {
			msg.what = 4;
		}
		else {
			msg.what = 3;
		}
		listener.activity.handler.sendMessage(msg);
	}
}
