/*
 * Downloads the update package named in an UpdateInfo to the app's update file on a background
 * thread, showing a horizontal progress dialog with a cancel button when an activity is given.
 * DownloadProgressListener writes the percentage into the shared progress field and calls
 * publishDownloadProgress, so onProgressUpdate reads that field rather than the published values.
 * Cancellation works through the owner's downloadCancelled flag, which the listener checks on each
 * progress callback. On success the task posts message 4 to the owner's handler. Failures end with
 * return code 5 or 6, which onPostExecute turns into a toast before resetting the owner's idle
 * flag.
 */
package jp.velberia.kmsplus;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.ikingsoftjp.mguardprooem9.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class ApkDownloadTask extends AsyncTask<Void, Object, Integer> {

    private ProgressDialog progressDialog;
    private UpdateInfo info;
    final AppUpdater owner;
    private Activity activity;
    /**
     * Percentage written by DownloadProgressListener on the worker thread and read by
     * onProgressUpdate on the UI thread.
     */
    int progress;

    public ApkDownloadTask(AppUpdater owner,Activity activity, UpdateInfo result) {
        this.owner = owner;
        // Clears any earlier cancel, so a flag left from a previous download does not stop this
        // one at its first progress callback.
        owner.downloadCancelled = false;
        this.info = result;
        this.activity = activity;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // A task cancelled before it started returns 0 without touching the update file.
        if(isCancelled()){
            return 0;
        }
        FileOutputStream outputStream = null;
        try {
            File updateFile = AppPreferences.getInstance(owner.context)
                    .getUpdateFile("update.apk");
            // Removes any earlier download before the new one is written.
            if (updateFile.exists()) {
                updateFile.delete();
            }
            // Opening the stream creates the file, which the chmod below needs to exist.
            outputStream = new FileOutputStream(updateFile);
            // Mode 644 keeps write access for the owner and adds read access for group and others,
            // so the package installer that installApk starts outside this app can read the file.
            String[] command = { "chmod", "644", updateFile.getPath() };
            ProcessBuilder builder = new ProcessBuilder(command);
            try {
                Process process = builder.start();
                try {
                    // Waits for chmod before downloading; an interrupt restores the thread's
                    // interrupt flag and carries on, and the process is destroyed either way.
                    process.waitFor();
                } catch (InterruptedException e2) {
                    Thread.currentThread().interrupt();
                } finally {
                    process.destroy();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
                // Failing to start chmod is reported like a failed download.
                return 5;
            }
            DownloadProgressListener downloader = new DownloadProgressListener(this);
            // A false result from download is reported as 6 when downloadCancelled is set and as 5
            // otherwise.
            boolean isFinished = downloader.download(info.downloadUrl,
                    600000, outputStream);
            if (isFinished) {
                // lets the handler install the downloaded apk
                owner.handler.sendEmptyMessage(4);
            } else {
                if (owner.downloadCancelled) {
                    return 6;
                }
                return 5;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return 5;
        } finally {
            // Closes the stream on every exit path, including the early returns above.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    @Override
    protected void onPostExecute(Integer returnCode) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        // Code 5 means file setup or the download failed and 6 means it was stopped through the
        // cancel flag; 0 shows no message.
        switch (returnCode) {
            case 5:
                Toast.makeText(owner.context, R.string.download_update_apk_failed, Toast.LENGTH_SHORT).show();
                break;
            case 6:
                Toast.makeText(owner.context, R.string.manual_stop_update, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
        // Resets the idle flag that RetryClickListener cleared before starting this task.
        owner.idle = true;
        super.onPostExecute(returnCode);
    }

    @Override
    protected void onPreExecute() {
        // Without an activity the download runs with no dialog, and onProgressUpdate then has
        // nothing to update.
        if (activity != null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage(activity.getString(R.string.download_new_app));
            progressDialog.setIndeterminate(false);
            // The dialog can be closed early only through its cancel button, which goes through
            // DownloadCancelListener.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setProgress(100);
            progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, activity.getString(R.string.cancer),
                    new DownloadCancelListener(this));
            progressDialog.show();
        }
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        if (progressDialog != null) {
            // Ignores the published values and shows the progress field instead.
            progressDialog.setProgress(progress);
        }
        super.onProgressUpdate(values);
    }

    // lets the download listener publish progress from outside the task
    void publishDownloadProgress() {
        publishProgress();
    }
}
