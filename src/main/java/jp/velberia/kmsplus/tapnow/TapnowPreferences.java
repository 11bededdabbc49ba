/*
 * Process-wide singleton over the private SharedPreferences file "tapnow", which holds the
 * hasVerify flag and lastverifyTime written by TapnowVerifyActivity. Each getter and setter
 * reopens the file by name. Setters use commit, which writes to storage before returning, unlike
 * apply.
 */
package jp.velberia.kmsplus.tapnow;

import android.content.Context;
import android.content.SharedPreferences;

public class TapnowPreferences {
	private static TapnowPreferences instance;
	private Context context;
	private TapnowPreferences(Context context) {
		// Holds the application context, which outlives any single activity.
		this.context = context;
	}
	
	public static TapnowPreferences getInstance(Context context) {
		// Only the first caller's application context is kept. Later context arguments are ignored.
		if (instance == null)
			instance = new TapnowPreferences(context.getApplicationContext());
		return instance;
	}
	
	public long getLong(String key, long defaultValue) {
		// Returns defaultValue when the key has never been written or the file does not exist yet.
		SharedPreferences preferences = context.getSharedPreferences("tapnow",Context.MODE_PRIVATE);
		return preferences.getLong(key, defaultValue);
	}
	
	public boolean getBoolean(String key, boolean defaultValue) {
		SharedPreferences preferences = context.getSharedPreferences("tapnow",Context.MODE_PRIVATE);
		return preferences.getBoolean(key, defaultValue);
	}
	
	public void putLong(String key, long value) {
		SharedPreferences preferences = context.getSharedPreferences("tapnow",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(key, value);
		editor.commit();
	}
	
	public void putBoolean(String key, boolean value) {
		SharedPreferences preferences = context.getSharedPreferences("tapnow",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
}
