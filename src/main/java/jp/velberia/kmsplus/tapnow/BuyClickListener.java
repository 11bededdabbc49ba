/*
 * Buy-button handler: it runs the payment on a new thread so the click returns at once, and the
 * result comes back through the activity's handler.
 */
package jp.velberia.kmsplus.tapnow;

import android.view.View;

class BuyClickListener implements View.OnClickListener {
	final TapnowVerifyActivity activity;
	BuyClickListener(TapnowVerifyActivity activity) {
		this.activity = activity;
	}
	@Override
    public void onClick(View v) {
		/* 点击之后支付 */
		new Thread(new PurchaseRunnable(this)).start();
    }
}
