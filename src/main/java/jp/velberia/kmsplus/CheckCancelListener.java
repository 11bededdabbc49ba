/*
 * Cancel button handler for the version-check dialog: it sets the owner's checkCancelled flag that
 * CheckProgressListener polls, cancels the task with interruption and closes the dialog.
 */
package jp.velberia.kmsplus;

import android.content.DialogInterface;

class CheckCancelListener implements DialogInterface.OnClickListener {
    
    final UpdateCheckTask task;
    
    CheckCancelListener(UpdateCheckTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        task.owner.cancelCheck();
        task.cancel(true);
        dialog.dismiss();
    }
    
}
