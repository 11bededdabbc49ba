/*
 * Callback for call state changes; returning true makes CallStateDispatcher skip the remaining
 * listeners.
 */
package jp.velberia.kmsplus.core;

public abstract interface CallStateListener {
    abstract  boolean onCallState(int i, String incomingNumber);
}
