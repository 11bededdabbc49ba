/*
 * Cancel-button handler for the buy dialog: it finishes the verify activity, whose onDestroy then
 * dismisses the dialog.
 */
package jp.velberia.kmsplus.tapnow;

import android.view.View;

class CancelBuyClickListener implements View.OnClickListener {
	final TapnowVerifyActivity activity;
	CancelBuyClickListener(TapnowVerifyActivity activity) {
		this.activity = activity;
	}
	@Override
    public void onClick(View v) {
		/* 取消购买 */
		activity.finish();
    }
}
