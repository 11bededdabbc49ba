/*
 * Background location lookup with two result modes. In interactive mode, onPreExecute shows a
 * spinner that back cannot close; the result is shown as a toast and the position opened as a map
 * URL. In SMS mode (sendSms with a target number), the link is texted to targetNumber instead, and
 * a second machine-readable reply can follow. doInBackground delegates to LocationFinder.locate,
 * and onPostExecute delegates to showResult. markCancelled only suppresses the result; the lookup
 * itself still runs.
 */
package jp.velberia.kmsplus.burglar;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.ikingsoftjp.mguardprooem9.R;

import jp.velberia.kmsplus.anti.AntiScanUtils;
import jp.velberia.kmsplus.anti.DebugLog;

public class LocatePhoneTask extends AsyncTask<Void, Void, KeyValueItem> {
	boolean sendSms = false;
	private String targetNumber = null;
	private Context context = null;
    private LocationFinder locator = null;
    private Toast toast = null;

	private ProgressDialog progressDialog = null;

    /**
     * Set by markCancelled and read only in showResult, after the progress dialog has been closed.
     */
    protected boolean cancelled = false;
	private boolean sendLocationReply;

	public LocatePhoneTask(final Context context, boolean sendSms,
			String targetNumber, boolean sendLocationReply) {
		this.sendSms = sendSms;
		this.targetNumber = targetNumber;
        this.context = context;
        this.sendLocationReply = sendLocationReply;

        // The finder and the toast are created at construction, so the task must be built on a
        // thread with a Looper, which Toast.makeText requires.
        locator = new LocationFinder(context);

        toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
	}

    protected KeyValueItem locateInBackground(Void... params) {
        return locator.locate();
	}

    public void markCancelled() {
        cancelled = true;
    }

    /**
     * Closes the dialog before checking cancelled, so a cancelled task still removes its spinner.
     * The key holds the latitude and the value the longitude; if either is empty, a failure toast
     * is shown. With "35.68" and "139.76", the map query becomes q=35.68,139.76.
     */
    protected void showResult(KeyValueItem info) {
        super.onPostExecute(info);

        DebugLog.log("定位exe：onPostExecute");
        if (progressDialog != null) {
            progressDialog.cancel();
		}

        if (cancelled) {
            return;
        }

        if (TextUtils.isEmpty(info.key) || TextUtils.isEmpty(info.value)) {
            toast.setText(R.string.locate_phone_failed);
            toast.show();
            DebugLog.log("定位locate_phone_failed");
			return;
        }

		String strInfo = String.format("%s:%s, %s:%s",
				context.getString(R.string.latitude), info.key, context
						.getString(R.string.longitude), info.value);

		toast.setText(strInfo);
        toast.show();

		String strUrl = String.format("https://ditu.google.com/?q=%s,%s",
				info.key, info.value);

        if (sendSms && targetNumber != null) {
            Log.i("tqtest", "send ms");
            AntiScanUtils.sendSms(context, targetNumber,
                   context.getString(R.string.burglared_phone_location) + ":" +  strUrl, "");
            // The optional second SMS has the form "位置#2#35.68#139.76" and is sent with the
            // "Response" tag.
            if (sendLocationReply) {
                Log.i("tqtest", "send ms1");
                String reply = String
                        .format("%s#%d#%s#%s",
                        		"位置",
                                2, info.key, info.value);
                AntiScanUtils.sendSms(context, targetNumber, reply, "Response");
            }
        } else {
            // Both branches open the same URL with ACTION_VIEW; Play Services availability only
            // changes what is logged. FLAG_ACTIVITY_NEW_TASK lets the view start even when context
            // is not an activity.
            if (GooglePlayServicesUtil
                    .isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
                Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(strUrl));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
            } else {
				Log.d("locate phone", "google map service no exist");

                Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(strUrl));
				intent
						.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}
	}

	@Override
	protected KeyValueItem doInBackground(Void... params) {
		return locateInBackground(params);
	}

	@Override
	protected void onPostExecute(KeyValueItem result) {
		showResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

        // SMS mode is triggered remotely, so it shows only a brief toast instead of a spinner that
        // blocks the screen.
        if (!sendSms) {
			progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(context
					.getString(R.string.start_locate_phone));
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
            progressDialog.show();
            // 用户不能按退出按钮
            progressDialog.setOnKeyListener(new DialogBackKeyListener(this));
        } else {
            toast.setText(R.string.start_locate_phone);
            toast.show();
        }
	}

}
