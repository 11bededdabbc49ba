/*
 * Phone state listener that passes each call state change with a non-empty number to the
 * registered CallStateListeners in registration order. It stops at the first listener that returns
 * true. A change with a null or empty number is dropped entirely, including the super call.
 */
package jp.velberia.kmsplus.core;

import android.telephony.PhoneStateListener;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CallStateDispatcher extends PhoneStateListener {
    private List callStateListeners = new ArrayList();

    public void addCallStateListener(CallStateListener callStateListener) {
        callStateListeners.add(callStateListener);
    }

    @Override
    public void onCallStateChanged(int state, String callAddress) {
        if (!TextUtils.isEmpty(callAddress)) {
            Iterator i = callStateListeners.iterator();
            do {
                if (!i.hasNext()) {
                    break;
                }
                CallStateListener listener = (CallStateListener) i.next();
                if (listener.onCallState(state, callAddress)) {
                    break;
                }
            } while (true);
            super.onCallStateChanged(state, callAddress);
        }

    }

}
