/*
 * Static getters and setters for all anti-theft settings. Every setting is stored in the private
 * shared-preferences file "burglar_setting", and each public method maps to one fixed key. Setters
 * go through saveString or saveBoolean, and getters through getString3 or getBoolean3, each
 * supplying its own default.
 */
package jp.velberia.kmsplus.burglar;

import android.content.Context;

public class BurglarPrefs {
	public static String getBurglarPassword(Context context) {
		return getString3(context, "burglar_password", "");
	}

	public static void setBurglarPassword(Context context, String newPassword) {
		saveString(context, "burglar_password", newPassword);
	}

	/**
	 * Uses commit(), which writes to disk on the calling thread before returning. Its boolean
	 * result is ignored, so a failed write goes unreported.
	 */
	private static void saveString(Context context, String key, String value) {
		(context)
				.getSharedPreferences("burglar_setting", Context.MODE_PRIVATE)
				.edit().putString(key, value).commit();
	}

	private static void saveBoolean(Context context, String key, boolean value) {
		context
				.getSharedPreferences("burglar_setting", Context.MODE_PRIVATE)
				.edit().putBoolean(key, value).commit();
	}

	public static void setOpened(Context context, boolean b) {
		saveBoolean(context, "opened", b);
	}

	public static String getUnlockPassword(Context context) {
		return getString3(context, "unlock_password", "");
	}

	/**
	 * Returns defaultValue when the key has never been written, so an unset password or phone
	 * number reads as "".
	 */
	private static String getString3(Context context, String key,
			String defaultValue) {
		return context.getSharedPreferences("burglar_setting",
				Context.MODE_PRIVATE).getString(key, defaultValue);
	}

	public static void setUnlockPassword(Context context, String newPassword) {
		saveString(context, "unlock_password", newPassword);
	}

	/**
	 * Throws ClassCastException if the key holds a non-boolean value, as SharedPreferences does
	 * for any type mismatch.
	 */
	private static boolean getBoolean3(Context context, String key,
			boolean defaultValue) {
		return context.getSharedPreferences("burglar_setting",
				Context.MODE_PRIVATE).getBoolean(key, defaultValue);
	}

	public static void setSimChangeLockScreen(Context context, boolean value) {
		saveBoolean(context, "sim_change_lock_screen", value);
	}

	public static String getSafePhone(Context context) {
		return getString3(context, "safe_phonenum", "");
	}

	public static void setSafePhone(Context context, String phone) {
		saveString(context, "safe_phonenum", phone);
	}

	public static void setSimChangeSmsNotification(Context context,
			boolean value) {
		saveBoolean(context, "sim_change_sms_notification", value);
	}

	public static void setCurrentPhone(Context context, String phone) {
		saveString(context, "current_phonenum", phone);
	}

	public static void setBurglarLockScreen(Context context, boolean value) {
		saveBoolean(context, "burglar_lock_screen", value);
	}

	public static boolean isOpened(Context context) {
		return getBoolean3(context, "opened", false);
	}

	public static String getCurrentPhone(Context context) {
		return getString3(context, "current_phonenum", "");
	}

	public static void setImsi(Context context, String imsi) {
		saveString(context, "imsi", imsi);
	}

	public static String getImsi(Context context) {
		return getString3(context, "imsi", "");
	}

	public static void setSimInboxCount(Context context, String count) {
		saveString(context, "sim_inbox_count", count);
	}

	public static void setSimInboxLatelyDate(Context context, String date) {
		saveString(context, "sim_inbox_lately_date", date);
	}

	public static boolean isSimChangeLockScreen(Context context) {
		return getBoolean3(context, "sim_change_lock_screen", false);
	}

	/**
	 * Unlike the other flags, this one defaults to true, so SMS notification counts as enabled
	 * before setup ever stores it.
	 */
	public static boolean isSimChangeSmsNotification(Context context) {
		return getBoolean3(context, "sim_change_sms_notification", true);
	}

	/**
	 * The count and the date are stored as strings, and "-1" marks "never recorded".
	 */
	public static String getSimInboxCount(Context context) {
		return getString3(context, "sim_inbox_count", "-1");
	}

	public static String getSimInboxLatelyDate(Context context) {
		return getString3(context, "sim_inbox_lately_date", "-1");
	}

	public static boolean isBurglarLockScreen(Context context) {
		return getBoolean3(context, "burglar_lock_screen", false);
	}
}
