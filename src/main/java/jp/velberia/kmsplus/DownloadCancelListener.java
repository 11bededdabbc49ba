/*
 * Cancel button handler for the download dialog: it sets downloadCancelled so
 * DownloadProgressListener stops the transfer, cancels the task with interruption and closes the
 * dialog.
 */
package jp.velberia.kmsplus;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnClickListener {
    final ApkDownloadTask task;

    DownloadCancelListener(ApkDownloadTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        task.owner.cancelDownload();
        task.cancel(true);
        dialog.dismiss();
    }

}
