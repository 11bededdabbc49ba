package jp.velberia.kmsplus.burglar;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.ikingsoftjp.mguardprooem9.R;

/**
 * Result of sending a command SMS from the handle screen. A failed send is stored in the session
 * as 5, which the item then shows as "send failed".
 */
class BurglarActionReceiver extends BroadcastReceiver {
	final BurglarHandleActivity activity;

	BurglarActionReceiver(BurglarHandleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction() == null
				|| !intent.getAction().startsWith("jp.velberia.kmsplus.burglar_send_sms_")) {
			return;
		}
		if (getResultCode() == Activity.RESULT_OK) {
			Toast.makeText(context, R.string.sms_send_succeed, Toast.LENGTH_SHORT).show();
		} else {
			BurglarSession.getInstance().putInt(intent.getStringExtra("phonenum"),
					intent.getStringExtra("code"), "5");
			Toast.makeText(context, R.string.sms_send_failed, Toast.LENGTH_SHORT).show();
		}
	}
}
