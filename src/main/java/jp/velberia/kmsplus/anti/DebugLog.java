/*
 * Writes debug messages to the Android log under TAG, but only while the static enabled flag is
 * set.
 */
package jp.velberia.kmsplus.anti;

import android.util.Log;

public class DebugLog
{
	public static String TAG = "jp.velberia.kmsplus";
	public static boolean enabled=true;
	public static void log(String data) {
		if (enabled)
			Log.d(TAG, data);
	}
}
