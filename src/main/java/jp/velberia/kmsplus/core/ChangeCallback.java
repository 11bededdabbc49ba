/*
 * Callback that ContentChangeDispatcher runs with its stored context on each observed change.
 */
package jp.velberia.kmsplus.core;

import android.content.Context;

public abstract class ChangeCallback {
    public abstract void onChanged(Context ctx);
}
