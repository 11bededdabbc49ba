/*
 * Dispatches background results on the UI thread by message code. 1 shows the buy dialog and 2
 * handles a successful payment. 3 reports a failed payment with the generic text, and 4 reports
 * one with the card-invalid text by passing 403. Returning false lets the Handler's own
 * handleMessage run as well.
 */
package jp.velberia.kmsplus.tapnow;

import android.os.Handler;
import android.os.Message;

class VerifyMessageHandler implements Handler.Callback {
	final TapnowVerifyActivity activity;
	VerifyMessageHandler(TapnowVerifyActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			activity.onVerifyFailed(0);
			break;
        case 4:
        	activity.onVerifyFailed(403);
        	break;
		case 1:
			activity.showBuyDialog();
			break;
		case 2:
			activity.onPaySuccess();
			break;
		default:
			 break; 
		}
		return false;
	}
}
