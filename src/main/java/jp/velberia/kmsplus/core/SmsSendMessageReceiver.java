/*
 * Turns the app's own SMS status broadcasts into user feedback. For the send action, a result code
 * of -1 (Activity.RESULT_OK) shows the success toast, and any other code, 1 included, shows the
 * failure toast. The delivered action reads the result code but acts on no value.
 */
package jp.velberia.kmsplus.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.ikingsoftjp.mguardprooem9.R;

public class SmsSendMessageReceiver extends BroadcastReceiver {
    public SmsSendMessageReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent with a null action throws NullPointerException here, because equals is called
        // on getAction().
        if (intent.getAction().equals("jp.velberia.kmsplus.send_sms")) {
            switch (getResultCode()) {
                case  1:
                default:
                	Toast.makeText(context, R.string.sms_send_failed, Toast.LENGTH_SHORT).show();
                break;
                case -1:
                	Toast.makeText(context, R.string.sms_send_succeed, Toast.LENGTH_SHORT).show();
                break;
            }
        } else if (intent.getAction().equals("jp.velberia.kmsplus.delivered_sms")) {
            switch (getResultCode()) {
                case  -1:
                break;
                case 1:
                 break;
            }
            return;
        }
    }
}
