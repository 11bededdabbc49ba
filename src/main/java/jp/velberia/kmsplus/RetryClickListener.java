/*
 * Starts downloading the update found by a check, reusing that check's activity and UpdateInfo,
 * when the user confirms the update dialog.
 */
package jp.velberia.kmsplus;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final UpdateCheckTask task;
    
    
    RetryClickListener(UpdateCheckTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        // Marks the owner busy; ApkDownloadTask.onPostExecute sets it back.
        task.owner.idle = false;
        new ApkDownloadTask(task.owner,task.activity,task.result).execute();
    }

}
