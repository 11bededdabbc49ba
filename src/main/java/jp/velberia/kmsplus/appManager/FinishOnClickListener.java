/*
 * Dialog button handler that finishes the activity reached through its SetupListener; it is used
 * by the billing setup error dialog there.
 */
package jp.velberia.kmsplus.appManager;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
    final SetupListener listener;

    FinishOnClickListener(SetupListener setupListener) {
        this.listener = setupListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.listener.activity.finish();
    }
}
