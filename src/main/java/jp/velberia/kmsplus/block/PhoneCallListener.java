/*
 * Ends incoming calls from blocked numbers. With blocking on, a ringing state with a non-empty
 * number records a last-call time, then runs the block check on a BlockCheckThread with a
 * one-second limit. When the number is blocked, it gets the telephony interface through reflection
 * and calls endCall. The interface is looked up lazily and cached after a successful lookup.
 */
package jp.velberia.kmsplus.block;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.Method;

public class PhoneCallListener implements jp.velberia.kmsplus.core.CallStateListener {
    private Context context;
    /**
     * Null until initTelephony succeeds; if the lookup fails it stays null and the blocked call is
     * reported but not ended.
     */
    private ITelephony telephony;

    public PhoneCallListener(Context context) {
        this.context = context;
    }

    /**
     * Calls TelephonyManager's hidden getITelephony method through reflection. Any exception is
     * printed and telephony stays null, so the next blocked call tries the lookup again.
     */
    private void initTelephony(Context context) {
        if (telephony == null) {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            try {
                Method getITelephonyMethod = null;
                getITelephonyMethod = TelephonyManager.class
                        .getDeclaredMethod("getITelephony");
                getITelephonyMethod.setAccessible(true);
                telephony = (ITelephony) getITelephonyMethod
                        .invoke(telephonyManager);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isBlockedCall(Context context, String number) {
        // Runs the check on its own thread and waits at most one second for it
        BlockCheckThread task = new BlockCheckThread(this, context, number);
        task.start();
        // A check that takes longer than 1000 ms counts as not blocked; the thread keeps running
        // and its late result is ignored.
        return task.getResult(1000);
    }

    @Override
    public boolean onCallState(int state, String incomingNumber) {
        Log.e("TeleListener", "state " + state + ", incomingNumber "
                + incomingNumber);
        // With blocking off, no state is acted on and false is returned.
        if (PhoneBlockSettings.getInstance(this.context).isBlockOpened() == false) 
            return false;
        switch (state) {
        case TelephonyManager.CALL_STATE_IDLE:
            Log.e("TeleListener", "CALL_STATE_IDLE");
            break;
        case TelephonyManager.CALL_STATE_OFFHOOK:
            Log.e("TeleListener", "CALL_STATE_OFFHOOK");
            break;
        case TelephonyManager.CALL_STATE_RINGING:
            Log.e("TeleListener", "CALL_STATE_RINGING");
            if (!TextUtils.isEmpty(incomingNumber)) {
                // Stores the current time minus 3000 ms; for example, a ring at 10000 ms stores
                // 7000.
                long startTime = System.currentTimeMillis() - 3000;
                // Recorded before the check, so every ringing call with a number updates it,
                // whether blocked or not.
                PhoneBlockCallManager.getInstance(this.context).setLastCallDate(
                        startTime);
                if (isBlockedCall(this.context, incomingNumber)) {
                    Log.d("TeleListener", "blocked " + incomingNumber);
                    initTelephony(context);
                    if (telephony != null) {
                        try {
                            // 挂断电话
                            telephony.endCall();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Returns true once the number is judged blocked, even when telephony was not
                    // obtained or endCall threw.
                    return true;
                }
            }
            break;
        }
        return false;
    }

}
