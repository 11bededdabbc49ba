/*
 * Handler that MySmsReceiver offers each incoming SMS; returning true aborts the broadcast and
 * skips later handlers.
 */
package jp.velberia.kmsplus.core;

import android.content.Context;
import android.content.Intent;

public abstract class SmsInterceptor {
    public abstract boolean onSmsReceived(Context context, Intent intent);
}
