/*
 * Broadcast receiver that offers each SMS_RECEIVED intent to the registered SmsInterceptors in
 * order and ignores every other action. The first interceptor returning true aborts the broadcast
 * and ends the loop.
 */
package jp.velberia.kmsplus.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MySmsReceiver extends BroadcastReceiver {
    private List smsListeners = new ArrayList();

    public void addSmsListener(SmsInterceptor smsInterceptor) {
        smsListeners.add(smsInterceptor);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction())) {
            Iterator iterator = smsListeners.iterator();
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                SmsInterceptor smsInterceptor = (SmsInterceptor) iterator.next();
                if (smsInterceptor.onSmsReceived(context, intent)) {
                    // Aborting stops lower-priority receivers of the ordered broadcast, and the
                    // break skips any later interceptors.
                    abortBroadcast();
                    break;
                }
            } while (true);
        }
        return;
    }
}
