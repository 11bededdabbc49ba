/*
 * Builds a device identifier, submits serials for online checking through OnlineAuth, and stores
 * the outcome in AppPreferences.
 */
package jp.velberia.kmsplus;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import jp.kms.auth.OnlineAuth;

public class AuthUtils {

	public static int onlineAuth(Context context, String authCode) {
		OnlineAuth auth = new OnlineAuth();

		// The identifier is the Android ID followed by the telephony device ID, with a null or
		// empty part treated as empty; when both are empty a fixed fallback is used, and
		// getDeviceCode builds the same value so both auth paths identify the device alike.
		String imei = Settings.System.getString(context.getContentResolver(), "android_id");
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String tdid = tm.getDeviceId();
		String id = "";
		if (TextUtils.isEmpty(imei)) {
			imei = "";
		}
		if (TextUtils.isEmpty(tdid)) {
			tdid = "";
		}
		id += imei + tdid;

		if (id.equals("")) {
			id = "123456789";
		}
		// The code is returned unchanged; OnlineAuthTask treats 1 as success.
		int retCode = auth.onlineauth(context, id, "JP-KS-KMS-STD-1000", authCode);
		return retCode;
	}

	public static String getDeviceCode(Context context) {
		String imei = Settings.System.getString(context.getContentResolver(), "android_id");
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String tdid = tm.getDeviceId();
		String id = "";
		if (TextUtils.isEmpty(imei)) {
			imei = "";
		}
		if (TextUtils.isEmpty(tdid)) {
			tdid = "";
		}
		id += imei + tdid;

		if (id.equals("")) {
			id = "123456789";
		}
		return id;
	}

	public static void saveAuthResult(Context context, String authCode, boolean authState){
		AppPreferences preferences = AppPreferences.getInstance(context);
		preferences.setAuthCodeState(authState);
		preferences.setAuthCode(authCode);
		// Only a success stores the time read by isOnlineAuthExpired and resets the trial start,
		// so getTrialDays restarts at day 1.
		if(authState){
			preferences.setOnlineAuthTime( System.currentTimeMillis());
			preferences.setTryFirstDay(0);
		}
	}
}
