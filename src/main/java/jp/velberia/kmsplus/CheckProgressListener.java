/*
 * Progress callback for the version-check download that keeps the transfer going until the owner's
 * checkCancelled flag is set, ignoring the sizes passed in.
 */
package jp.velberia.kmsplus;

import jp.velberia.kmsplus.anti.DebugLog;

class CheckProgressListener extends HttpDownloader {

    final UpdateCheckTask task;

    CheckProgressListener(UpdateCheckTask task) {
        this.task = task;
    }

    @Override
    public boolean shouldContinue(long downloadedSize, long totalSize) {
        DebugLog.log("CheckThread----onProgress");
        return !task.owner.checkCancelled;
    }
}
