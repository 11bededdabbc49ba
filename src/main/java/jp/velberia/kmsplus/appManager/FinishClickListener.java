/*
 * Dialog button handler that closes the PermissionActivityX it was built with, whichever button is
 * pressed.
 */
package jp.velberia.kmsplus.appManager;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
    final PermissionActivityX activity;

    FinishClickListener(PermissionActivityX activityX) {
        this.activity = activityX;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
