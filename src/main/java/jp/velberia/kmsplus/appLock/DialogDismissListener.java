/*
 * Closes the password activity when the user acknowledges the billing setup error dialog raised by
 * SetupFinishedListener.
 */
package jp.velberia.kmsplus.appLock;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

    final SetupFinishedListener owner;

    DialogDismissListener(SetupFinishedListener o) {
        owner = o;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.finish();
    }
}
