/*
 * Asks the update server whether a newer build exists on a background thread and reports the
 * outcome on the UI thread. doInBackground downloads the response into memory, has the owner parse
 * it and compare versions, and records a status code in the shared UpdateInfo: 0 parsed, 1 no
 * network, 2 no usable response, 3 unparsable, 6 cancelled. onPostExecute turns that status into a
 * dialog, a notification or a toast, depending on whether an activity is present and the owner is
 * paused, and then resets the owner's idle flag. A found update leads through RetryClickListener
 * to ApkDownloadTask, which reuses this task's activity and UpdateInfo.
 */
package jp.velberia.kmsplus;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ikingsoftjp.mguardprooem9.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import jp.velberia.kmsplus.anti.AntiScanUtils;

class UpdateCheckTask extends AsyncTask<Void, Object, Void> {

    /**
     * Shared with ApkDownloadTask, which reads its downloadUrl.
     */
    UpdateInfo result;
    final AppUpdater owner;
    private ProgressDialog progressDialog;
    Activity activity;
    /**
     * Set only when parsing succeeded and isNewerVersion reported a higher version.
     */
    private boolean updateFound = false;

    public UpdateCheckTask(AppUpdater owner, Activity activity) {
        this.owner = owner;
        this.result = new UpdateInfo(owner);
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (AntiScanUtils.isNetworkAvailable(activity)) {
            OutputStream outputStream = new ByteArrayOutputStream();
            HttpDownloader downloader = new CheckProgressListener(this);
            // The server base can be overridden with the update.server system property; version
            // group and name are then appended, so group g and name 1.0 give
            // <base>/update/v_g_1.0.
            String url = System.getProperty("update.server", "http://update.example") + "/update/v_";
            url = url + VersionNames.getVersionGroup() + "_" + VersionNames.getVersionName();
            boolean isFinished = downloader.download(url, 3000, outputStream);
            
            // ByteArrayOutputStream.toString decodes with the platform default charset, and
            // closing it afterwards leaves the data intact.
            String response = outputStream.toString();
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A complete, non-empty response is handled first, so a cancel flag set after the
            // transfer finished does not change the result.
            if (isFinished && !TextUtils.isEmpty(response)) {
                if (!owner.parseUpdateInfo(response, result)) {
                    // response could not be parsed
                    result.status = 3;
                } else {
                    updateFound = owner.isNewerVersion(result);
                    result.status = 0;
                }
            } else if (owner.checkCancelled) {
                // cancelled by the user
                result.status = 6;
            } else {
                // no usable response
                result.status = 2;
            }
        } else {
            // no network
            result.status = 1;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void exception) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }

        if (result.status == 0) {
            if (updateFound) {
                // With no visible activity, either absent or paused, the update is announced as a
                // notification that opens PhoneSafeSetActivity in a new task.
                if (activity == null || owner.paused) {
                    Intent intent = new Intent();
                    intent.setClass(owner.context, PhoneSafeSetActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    NotificationHelper.showNotification(owner.context,owner.context.getString(R.string.app_name),owner.context.getString(R.string.notify_update), intent);
                } else {
                    // Confirming this dialog starts the download through RetryClickListener.
                    DialogHelper.showTipDialog(activity, 0, R.string.manuel_check_version,
                            R.string.notify_update, new RetryClickListener(this));
                }
            } else {
                // The no-update message appears only in a visible activity; otherwise nothing is
                // reported.
                if (activity != null && !owner.paused) {
                    DialogHelper.showTipDialogWithoutNegative(activity, 0,
                            R.string.manuel_check_version, R.string.no_need_update, null);
                }
            }
        } else {
            // While paused, failures are dropped: the owner is marked idle and the method returns
            // before logging or toasting.
            if (owner.paused) {
                owner.idle = true;
                return;
            }
            Log.e("PhoneSafeUpdate", "update failed, code " + result.status);
            switch (result.status) {
                case 1:
                    Toast.makeText(owner.context, R.string.update_failed_net_bad, Toast.LENGTH_SHORT).show();
                    break;
                // Statuses 2, 3 and 4 share one response-failure message.
                case 2:
                case 3:
                case 4:
                    Toast.makeText(owner.context, R.string.update_failed_response, Toast.LENGTH_SHORT).show();
                    break;
                case 6:
                    Toast.makeText(owner.context, R.string.manual_stop_update, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
        // Reached on every path except the paused failure branch, which resets the flag itself.
        owner.idle = true;
        super.onPostExecute(exception);
    }

    @Override
    protected void onPreExecute() {
        // The spinner is skipped when there is no activity or the owner is paused, which is why
        // onPostExecute checks progressDialog for null.
        if (activity != null && !owner.paused) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(activity.getString(R.string.checking_app_version));
            progressDialog.setIndeterminate(false);
            // Only the cancel button, through CheckCancelListener, can close the dialog early.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, activity.getString(R.string.cancer),
                    new CheckCancelListener(this));
            progressDialog.show();
        }
        super.onPreExecute();
    }
}
