/*
 * Checks a serial number against an HTTP endpoint and, when it is accepted, stores it, opens the
 * main screen and closes the calling activity. The endpoint comes from the auth.server system
 * property with a built-in default, and the device identifier is built once at construction by
 * AuthUtils.getDeviceCode. checkAuthCode does blocking network I/O, so it belongs off the UI
 * thread, while the finish step is posted to the main looper and so works from any thread.
 */
package jp.velberia.kmsplus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class OnlineAuthChecker {

	String checkUrl = System.getProperty("auth.server", "http://auth-server.example") + "/checkcompany.php";
	AppPreferences prefs;
	Activity activity;
	Context context;
	String hardwareId;

	public OnlineAuthChecker(Activity activity) {
		this.activity = activity;
		this.context = activity.getApplicationContext();
		this.prefs = AppPreferences.getInstance(context);
		this.hardwareId = AuthUtils.getDeviceCode(context);
	}

	private void launchMainActivity() {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, NewMainActivity.class);
		context.startActivity(intent);
	}

	private void finishAfterDelay(long millis) {
		
		// 0 finishes at once on the calling thread; any other delay posts FinishActivityTask
		// through a main-looper Handler, so this can be called from a background thread.
		if(0==millis){
			activity.finish();
		}else{
			Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(new FinishActivityTask(this), millis);
		}
	}

	private void saveAuthCode(String code) {
		prefs.setAuthCode(code);
		prefs.setAuthCodeState(true);
	}

	/**
	 * Reads until end of stream, closes the stream, and decodes the bytes with the platform
	 * default charset.
	 */
	public String readStream(InputStream in) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		int i = -1;
		byte[] buf = new byte[1024];
		while ((i = in.read(buf)) != -1) {
			bo.write(buf, 0, i);
		}
		in.close();

		return bo.toString();
	}

	public boolean checkAuthCode(String authCode) {
		boolean success = false;
		try {
			URL url = new URL(checkUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestMethod("POST");
			conn.setUseCaches(false);
			conn.setInstanceFollowRedirects(true);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			conn.connect();

			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			// Both values are URL-encoded form fields; a null authCode makes URLEncoder.encode
			// throw, and the outer catch turns that into false.
			String content = "SerialNumber="
					+ URLEncoder.encode(authCode, "utf-8") + "&HardwareID="
					+ URLEncoder.encode(this.hardwareId, "utf-8");
			out.writeBytes(content);
			out.flush();
			out.close();

			if (conn.getResponseCode() == 200) {
				try {
					JSONObject obj = new JSONObject(readStream(conn
							.getInputStream()));
					String result = obj.getString("result");
					
					// A missing result or islitcity key makes JSONObject throw, so nothing is
					// saved; islitcity is stored before result is checked, so it is kept even when
					// the serial is rejected.
					boolean islitcity = obj.getBoolean("islitcity");
					
					prefs.setLitcity(islitcity);
					
					if (result.equals("ok")) {
						saveAuthCode(authCode);
						launchMainActivity();
						finishAfterDelay(1000L);
						success = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// False on a non-200 status, a result other than ok, malformed JSON or any I/O failure.
		return success;
	}
}
