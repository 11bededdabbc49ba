/*
 * Progress callback for the update download that feeds a percentage into ApkDownloadTask's dialog
 * and stops the transfer once downloadCancelled is set.
 */
package jp.velberia.kmsplus;

import jp.velberia.kmsplus.anti.DebugLog;

class DownloadProgressListener extends HttpDownloader {
    
    final ApkDownloadTask task;
    
    DownloadProgressListener(ApkDownloadTask task) {
        this.task = task;
    }

    @Override
    public boolean shouldContinue(long downloadedSize, long totalSize) {
        DebugLog.log("UpdateThread----onProgress");
        // Percentage of bytes received, e.g. 256000 of 1024000 gives 25; a totalSize of 0 makes
        // the division infinite or NaN, which the int cast turns into Integer.MAX_VALUE or 0.
        task.progress = (int) ((float) downloadedSize * 100.0 / totalSize);
        task.publishDownloadProgress();
        // The base result is ignored; only the cancel flag decides whether to continue.
        super.shouldContinue(downloadedSize, totalSize);
        return !task.owner.downloadCancelled;
    }
}
