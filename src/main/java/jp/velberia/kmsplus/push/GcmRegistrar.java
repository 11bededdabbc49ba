/*
 * Manages Cloud Messaging registration and a stored flag that says whether push delivery works.
 * registerIfNeeded returns early when an id for the current app version is stored. Otherwise it
 * checks Play services and, on a background thread, gets an id, posts it with the analytics id to
 * the push server, and stores it once the server accepts it. Any change of the flag to false
 * schedules PushPoller's daily poll. All state lives in the private "pre_gcm_push" preferences.
 */
package jp.velberia.kmsplus.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jp.velberia.kmsplus.AppVariant;

public class GcmRegistrar {
	public static String getRegistrationId(Context context, String key) {
		SharedPreferences prefs = getPrefs(context);
		String registrationId = prefs.getString("registration_id", "");
		if (TextUtils.isEmpty(registrationId))
			return "";
		// An id saved under another app version counts as absent; e.g. stored version 5 with
		// current version 6 returns "", which forces a fresh registration.
		int registeredVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);
		int currentVersion = getAppVersion(context);
		return registeredVersion != currentVersion ? "" : registrationId;
	}

	public static void checkDevice(Context context) {
		int version = Build.VERSION.SDK_INT;
		// An SDK level below 8 throws, and isPlayServicesAvailable turns that into false.
		if (version < 8) {
			throw new UnsupportedOperationException("Device must be at least API Level 8 (instead of " + version + ")");
		}
		
		final PackageManager pm = context.getPackageManager();
		try {
			pm.getPackageInfo("com.google.android.gms", 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new UnsupportedOperationException("Device does not have package com.google.android.gsf");
		}
	}

	public static void setPushEnabled(Context context, boolean registered) {
		// Only a change is acted on. Because the flag defaults to true, a first call with true
		// writes nothing, and polling is scheduled only on a change from true to false.
		if (isPushEnabled(context) == registered){
			return;
		}
		if (!registered) {
			PushPoller.schedulePoll(context);
		}
		SharedPreferences prefs = getPrefs(context);
		android.content.SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("gcm_push_available", registered);
		editor.commit();
	}
	
	private static void sendPost(String endpoint, Map parameters) throws IOException {
      URL url;
      try {
          url = new URL(endpoint);
      }
      catch(MalformedURLException e) {
          throw new IllegalArgumentException("invalid url: " + endpoint);
      }
      StringBuilder bodyBuilder = new StringBuilder();
      // Pairs are joined as key=value with '&' between them and no trailing '&', e.g.
      // "regId=a&oemid=b"; a HashMap gives no fixed order.
      Iterator i = parameters.entrySet().iterator();
      do {
          if(!i.hasNext())
              break;
          java.util.Map.Entry param = (java.util.Map.Entry)i.next();
          bodyBuilder.append((String)param.getKey()).append('=').append((String)param.getValue());
          if(i.hasNext())
              bodyBuilder.append('&');
      } while(true);
      String body = bodyBuilder.toString();
      byte bytes[] = body.getBytes();
      HttpURLConnection conn = null;
      try {
          conn = (HttpURLConnection)url.openConnection();
          conn.setDoOutput(true);
          conn.setUseCaches(false);
          // The declared length must match the bytes written exactly, so it is taken from the
          // encoded body.
          conn.setFixedLengthStreamingMode(bytes.length);
          conn.setRequestMethod("POST");
          conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
          OutputStream out = conn.getOutputStream();
          out.write(bytes);
          out.close();
          int status = conn.getResponseCode();
          // Any status other than 200 counts as a failure, and the finally block disconnects on
          // success and failure alike.
          if(status != 200)
              throw new IOException((new StringBuilder("Post failed with error code ")).append(status).toString());
      }
      finally {
          if(conn != null)
              conn.disconnect();
      }
  }
	
	public static boolean registerOnServer(String regId) {
		Map params = new HashMap();
		params.put("regId", regId);
		params.put("oemid", AppVariant.getAnalyticsId());
		boolean ret = false;
		try {
			// The server base comes from the "push.server" system property when it is set.
			sendPost(System.getProperty("push.server", "https://push.example") + "/register.php", params);
			ret = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static void registerIfNeeded(Context context) {
		String registrationId = getRegistrationId(context, "");
		if (!TextUtils.isEmpty(registrationId)) {
			return;
		}
		
		// Without usable Play services push is marked off, and that schedules polling.
		if (!isPlayServicesAvailable(context)) {
			setPushEnabled(context, false);
			return;
		}
		new Thread(new RegisterRunnable(context)).start();
	}
	
	public static void storeRegistrationId(Context context, String regId) {
		SharedPreferences prefs = getPrefs(context);
		int appVersion = getAppVersion(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("registration_id", regId);
		editor.putInt("appVersion", appVersion);
		editor.commit();
	}

	public static boolean register(Context context) {
		boolean ret = false;
		try {
			GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
			String regid = gcm.register("YOUR_GCM_SENDER_ID");
			if (TextUtils.isEmpty(regid))
				return false;
			// Push is marked on as soon as an id is obtained, before the server accepts it. The id
			// is stored only after the server accepts it, so a failed post leaves no id and the
			// next registerIfNeeded tries again.
			GcmRegistrar.setPushEnabled(context, true);
			if(GcmRegistrar.registerOnServer(regid)) {
				 storeRegistrationId(context, regid);
				 ret = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("xx", e.toString());
			// Any failure, including one from the register call, marks push off and so schedules
			// polling.
			GcmRegistrar.setPushEnabled(context, false);
		}
		return ret;
	}
	
	
	public static boolean isPushEnabled(Context context) {
		SharedPreferences prefs = getPrefs(context);
		// An unset flag reads as true.
		return prefs.getBoolean("gcm_push_available", true);
	}
	
	private static boolean isPlayServicesAvailable(Context context) {
		try {
			int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
			// 0 is the Play services success code. checkDevice may still throw, and the catch
			// below turns that into false.
			if (resultCode == 0){
				checkDevice(context);
				return true; 
		  }else{
			  return false;
		  }
		} catch (Exception e) {
			return false;
		}
	}
	
	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// A missing own package is rethrown as an unchecked exception.
			throw new RuntimeException("パッケージ名が見つかりません : " + e);
		}
	}

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences("pre_gcm_push", Context.MODE_PRIVATE);
	}
}
