/*
 * Keeps the app's settings in the private SharedPreferences file "phone_safe" behind one shared
 * instance, with typed getters and setters for scanning, logging, notifications, phishing,
 * intruder, update and licensing settings. Each accessor reopens the file through the private get
 * and put helpers, and each write is committed synchronously. Some getters also write: one-shot
 * flags flip on their first read, and the trial, install and location checks store the current
 * time when nothing is stored yet. Licensing combines the stored auth flag, the online auth time
 * checked against a ten-day window, and the trial start counted in whole days.
 */
package jp.velberia.kmsplus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ikingsoftjp.mguardprooem9.R;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import jp.velberia.kmsplus.anti.DebugLog;

public class AppPreferences {

	private static AppPreferences instance;
	private Context context;

	private AppPreferences(Context context) {
		this.context = context;
	}
	
	public static int getConfigVersion(){
		return 14;
	}
	
	/**
	 * Every helper opens the same file, and a key must be read with the type it was written with,
	 * since SharedPreferences throws ClassCastException on a mismatch; that is why int settings
	 * written through putLong are read back through getLong2.
	 */
	private int getInt2(String name, int def) {
		SharedPreferences sharePreferences = context.getSharedPreferences("phone_safe", Context.MODE_PRIVATE);
		return sharePreferences.getInt(name, def);
	}

	private long getLong2(String name, long def) {
		SharedPreferences sharePreferences = context.getSharedPreferences("phone_safe", Context.MODE_PRIVATE);
		return sharePreferences.getLong(name, def);
	}

	private String getString2(String name, String def) {
		SharedPreferences sharePreferences = context.getSharedPreferences("phone_safe", Context.MODE_PRIVATE);
		return sharePreferences.getString(name, def);
	}

	/**
	 * Later calls ignore their context argument and return the instance built with the first
	 * caller's context.
	 */
	public static AppPreferences getInstance(Context context) {
		if (instance == null) {
			instance = new AppPreferences(context);
		}
		return instance;
	}

	private boolean getBoolean2(String key, boolean defValue) {
		SharedPreferences sharePreferences = context.getSharedPreferences("phone_safe", Context.MODE_PRIVATE);
		return sharePreferences.getBoolean(key, defValue);
	}

	private void putInt(String key, int value) {
		SharedPreferences sharePreferences = context.getSharedPreferences("phone_safe", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharePreferences.edit();
		editor.putInt(key, value);
		// commit writes to disk on the calling thread and returns only after the write has
		// finished.
		editor.commit();
	}

	private void putLong(String key, long value) {
		SharedPreferences sharePreferences = context.getSharedPreferences("phone_safe", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharePreferences.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	private void putString(String key, String value) {
		SharedPreferences sharePreferences = context.getSharedPreferences("phone_safe", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharePreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	private void putBoolean(String key, boolean value) {
		SharedPreferences sharePreferences = context.getSharedPreferences("phone_safe", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharePreferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	private boolean isExpired(long lastTime) {
		long diff = System.currentTimeMillis() - lastTime;
		// Ten days is 10 × 24 × 3600 × 1000 = 864,000,000 ms; a lastTime in the future gives a
		// negative diff and so never counts as expired.
		return diff >= 10 * 24 * 3600 * 1000;
	}

	/**
	 * 应用程序安装防御
	 */
	public boolean isAppInstallDefense() {
		return getBoolean2("app_install_defense", true);
	}

	/**
	 * 安全扫描:深度扫描
	 */
	public boolean isDeepScan() {
		return getBoolean2("deep_scan", false);
	}

	/**
	 * 安全扫描:定时扫描:每周几
	 */
	public int getScheduleScanDate() {
		// Stored as a long by setScheduleScanDate and narrowed here; the default is day 1.
		return (int) getLong2("schedule_scan_date", 1);
	}

	/**
	 * 安全扫描:定时扫描:扫描方式
	 */
	public int getScheduleScanMode() {
		return (int) getLong2("schedule_scan_mode", 2);
	}

	public String getScheduleWeekday() {
		long day = getScheduleScanDate();
		// The stored day is 1-based while the array is 0-based, so day 1 selects index 0; a stored
		// 0 or a value above the array length throws ArrayIndexOutOfBoundsException.
		return context.getResources().getStringArray(R.array.weekday)[(int) day - 1];
	}

	/**
	 * 安全扫描:定时扫描:时间
	 */
	public long getScheduleScanTime() {

		Calendar cal = Calendar.getInstance();
		// Only the hour and minute matter: the default is 12:00 on an arbitrary date, and the "a
		// hh:mm" pattern used for display drops the date.
		cal.set(0, 0, 0, 12, 00);

		return getLong2("schedule_scan_time", cal.getTime().getTime());
	}

	@SuppressLint("SimpleDateFormat")
	public String getScheduleScanTimeText() {
		long date = getScheduleScanTime();
		// Formats with the default locale, so 12:00 shows as "PM 12:00" in an English locale.
		SimpleDateFormat sdf = new SimpleDateFormat("a hh:mm");
		return sdf.format(new Date(date));
	}

	/**
	 * 日志:显示在天数内的日志:时间
	 */
	public long getAppLogShowTime() {

		Calendar cal = Calendar.getInstance();
		cal.set(0, 0, 0, 12, 00);

		return getLong2("app_log_show_time", cal.getTime().getTime());
	}

	public String getAppLogShowTimeText() {
		long date = getAppLogShowTime();
		SimpleDateFormat sdf = new SimpleDateFormat("a hh:mm");
		return sdf.format(new Date(date));
	}

	/**
	 * 删除快捷方式
	 */
	public boolean isDelShortCut() {
		// Reversed one-shot flag: the first call returns false and stores true, so every later
		// call returns true.
		boolean need_request_permission = getBoolean2("del_short_cut", false);
		if (!need_request_permission) {
			putBoolean("del_short_cut", true);
		}
		return need_request_permission;
	}

	/**
	 * Returns true and stores the current time when nothing is stored or the stored time is at
	 * least 30 seconds away from now in either direction; otherwise it returns false and keeps the
	 * stored time, so calls every 10 s return true at 0 s, false at 10 s and 20 s, and true again
	 * at 30 s.
	 */
	public boolean shouldSaveLastLocation() {
		long lastTime = getLong2("last_location_time", 0);
		if (lastTime == 0) {
			DebugLog.log("lastTime =0 ,save");
			putLong("last_location_time", System.currentTimeMillis());
			return true;
		} else {
			if (Math.abs(lastTime - System.currentTimeMillis()) < 30000) {
				DebugLog.log("< 30000 ,lastTime" + lastTime + ",currentTimeMillis" + System.currentTimeMillis());
				return false;
			} else {
				DebugLog.log(">30000,置为0");
				putLong("last_location_time", System.currentTimeMillis());
				return true;
			}

		}

	}

	/**
	 * 弹通知
	 */
	public boolean isPopupNotification() {
		return getBoolean2("popup_notification", true);
	}

	public String getLastPollTime() {
		return getString2("last_poll_time", "");
	}

	public boolean isPhishingSwitch() {
		return getBoolean2("phishingSwitch", false);
	}

	public boolean isInvaderSwitch() {
		return getBoolean2("invader_switch", true);
	}

	public long getInvaderTime() {
		// Defaults to the current time, so an unset value reads as now rather than 0.
		return getLong2("invader_time", System.currentTimeMillis());
	}

	public String getInvaderPkg() {
		return getString2("invader_pkg", "");
	}

	public long getInvaderTimes() {
		return getLong2("invader_times", 1);
	}

	public int getInvaderPwdError() {
		// Unlike the other counters this key is written with putInt, so it must stay paired with
		// getInt2.
		return getInt2("invader_pwd_error", 0);
	}

	public boolean isActivated() {
		// The stored auth flag decides, except that an AppVariant.variant of 300 or more always
		// reports activated.
		boolean activated = isAuthCodeState();
		if (AppVariant.variant >= 300) {
			activated = true;
		}
		return activated;
	}

	public boolean isDisabled() {
		boolean disabled = false;

		return disabled;
	}

	/**
	 * 是否首次启动 。
	 */
	public boolean isFirstRunTwoMonthBug() {
		// One-shot flag: true only on the first call, after which false is stored;
		// isOem123_1FirstStart, isOem123_3FirstStart, isShowUnlockDlg and isAppFirstRun follow the
		// same pattern, each on its own key.
		boolean firstRun = getBoolean2("firstRunForTwoMonthBug", true);
		if (firstRun) {
			putBoolean("firstRunForTwoMonthBug", false);
		}
		return firstRun;
	}

	public String getLastPhingUrl() {
		return getString2("lastPhingUrl", "");
	}

	public long getLastPhingUrlTime() {
		// -1 means no time has been stored.
		return getLong2("lastPhingUrlTime", -1);
	}

	public File getUpdateFile(String filename) {
		// getDir creates the private directory if needed; the returned File itself is neither
		// created nor checked.
		File file = context.getDir("update", Context.MODE_PRIVATE);
		return new File(file.getPath() + "/" + filename);
	}

	/**
	 * 日志:显示在天数内的日志:天
	 * 
	 * @param day
	 */
	public void setAppLogShowDay(int day) {
		putLong("app_log_show_day", day);
	}

	/**
	 * 安全扫描:定时扫描:时间
	 * 
	 * @param hourOfDay
	 * @param minute
	 */
	public void setScheduleScanTime(int hourOfDay, int minute) {
		Calendar cal = Calendar.getInstance();
		// Calendar.set leaves the seconds and milliseconds of the current time, so only the hour
		// and minute of the stored value are meaningful.
		cal.set(0, 0, 0, hourOfDay, minute);
		putLong("schedule_scan_time", cal.getTime().getTime());
	}

	/**
	 * 已清理的空间大小 .
	 * 
	 * @param size
	 */
	public void setCleanedSpace(long size) {
		putLong("cleaned_space", size);
	}

	/**
	 * 自动升级病毒库
	 */
	public void setAutoUpdateVirusLib(boolean autoUpdate) {
		putBoolean("auto_update_virus_lib", autoUpdate);
	}

	/**
	 * 威胁应用的检测到的个数:
	 * 
	 * @param count
	 */
	public void setDangerAppDetectCount(int count) {
		putLong("danger_app_detect_count", count);
	}

	/**
	 * 日志:显示在天数内的日志:时间
	 * 
	 * @param hourOfDay
	 * @param mMinute
	 */

	public void setAppLogShowTime(int hourOfDay, int mMinute) {
		Calendar cal = Calendar.getInstance();
		cal.set(0, 0, 0, hourOfDay, mMinute);
		putLong("app_log_show_time", cal.getTime().getTime());
	}

	public void setSaveUpdateTime(long time) {
		// getSaveUpdateTime reads the same literal key, so both spellings must change together.
		putLong("save_update_tiem", time);
	}

	public void setAuthCode(String authCode) {
		putString("auth_code", authCode);
	}

	/**
	 * 自动升级程序
	 */
	public void setAutoUpdateApp(boolean autoUpdate) {
		putBoolean("auto_update_app", autoUpdate);
	}

	public boolean isOem123_1FirstStart() {
		boolean first = getBoolean2("oem12_3.1_first_start", true);
		if (first) {
			putBoolean("oem12_3.1_first_start", false);
		}
		return first;
	}

	public void setSaveVersionCode(int versionCode) {
		putLong("save_version_code", versionCode);
	}

	public void setOnlineAuthTime(long authTime) {
		putLong("online_auth_time", authTime);
	}

	public void setLastPollTime(String time) {
		putString("last_poll_time", time);
	}

	public void setAppLogOpen(boolean open) {
		putBoolean("app_log_open", open);
	}

	public boolean isOem123_3FirstStart() {
		boolean first = getBoolean2("oem12_3.3_first_start", true);
		if (first) {
			putBoolean("oem12_3.3_first_start", false);
		}
		return first;
	}

	/**
	 * 安全扫描:定时扫描:每周几
	 * 
	 * @param day
	 */
	public void setScheduleScanDate(int day) {
		putLong("schedule_scan_date", day);
	}

	public void setTryFirstDay(long tryFirstDay) {
		putLong("try_first_day", tryFirstDay);
	}

	public void setInvaderPkg(String invader_pkg) {
		putString("invader_pkg", invader_pkg);
	}

	public void setAddCloudSafe(boolean addCloudSafe) {
		putBoolean("add_cloud_safe", addCloudSafe);
	}

	public boolean isShowUnlockDlg() {
		boolean showUnlock = getBoolean2("showUnlockDlg", true);
		if (showUnlock) {
			putBoolean("showUnlockDlg", false);
		}
		return showUnlock;
	}

	/**
	 * 安全扫描:定时扫描:扫描方式
	 * 
	 * @param mode
	 */
	public void setScheduleScanMode(int mode) {
		putLong("schedule_scan_mode", mode);
	}

	public void setInvaderTime(long millisencond) {
		putLong("invader_time", millisencond);
	}

	public void setLastPhingUrl(String url) {
		putString("lastPhingUrl", url);
	}

	public void setUserExpImprove(boolean user_exp_improve) {
		putBoolean("user_exp_improve", user_exp_improve);
	}

	public boolean isAppFirstRun() {
		boolean first = getBoolean2("app_first_run", true);
		if (first) {
			putBoolean("app_first_run", false);
		}
		return first;
	}

	public String getScheduleScanModeName(int scheduleScanMode) {
		// The mode is a direct 0-based index, so the default mode 2 from getScheduleScanMode
		// selects the third entry.
		return context.getResources().getStringArray(R.array.schedule_scan_mode)[scheduleScanMode];
	}

	public void setLastPhingUrlTime(long time) {
		putLong("lastPhingUrlTime", time);
	}

	public boolean getUpgradePrivacy(boolean def) {
		return getBoolean2("upgrade_privacy", def);
	}

	public void setInvaderTimes(int times) {
		putLong("invader_times", times);
	}

	public void setUpgradePrivacy(boolean upgradePrivacy) {
		putBoolean("upgrade_privacy", upgradePrivacy);
	}

	/**
	 * 自动升级程序
	 */
	public boolean isAutoUpdateApp() {
		return getBoolean2("auto_update_app", true);
	}

	public void setInvaderPwdError(int invader_pwd_error) {
		putInt("invader_pwd_error", invader_pwd_error);
	}

	public boolean isAppLogOpen() {
		return getBoolean2("app_log_open", true);
	}

	public boolean getUpgradeApplock(boolean def) {
		return getBoolean2("upgrade_applock", def);
	}

	/**
	 * 日志:显示在天数内的日志:天
	 */
	public long getAppLogShowDay() {
		return getLong2("app_log_show_day", 1);
	}

	public void setUpgradeApplock(boolean upgradeApplock) {
		putBoolean("upgrade_applock", upgradeApplock);
	}

	/**
	 * 威胁应用的检测到的个数:
	 */
	public long getDangerAppDetectCount() {
		return getLong2("danger_app_detect_count", 0);
	}

	public boolean getUpgradePhishing(boolean def) {
		return getBoolean2("upgrade_phishing", def);
	}

	public long getCleanedSpace() {
		return getLong2("cleaned_space", 0);
	}

	public void setUpgradePhishing(boolean upgradePhishing) {
		putBoolean("upgrade_phishing", upgradePhishing);
	}

	public void setLitcity(boolean msg) {
		putBoolean("litcity", msg);
	}

	/**
	 * 是否是有效的期间
	 */
	public boolean isSupported() {
		return true;
	}

	public boolean isUserExpImprove() {
		return getBoolean2("user_exp_improve", true);
	}

	public void setAuthCodeState(boolean i) {
		putBoolean("auth_code_state", i);

	}

	public long getSaveVersionCode() {
		return getLong2("save_version_code", 0);
	}

	public void setAppInstallDefense(boolean appDefense) {
		putBoolean("app_install_defense", appDefense);
	}

	public long getSaveUpdateTime() {
		return getLong2("save_update_tiem", 0);
	}

	/**
	 * 安全扫描:深度扫描
	 */
	public void setDeepScan(boolean deepScan) {
		putBoolean("deep_scan", deepScan);
	}

	public int getVersionCode() {
		PackageManager pm = context.getPackageManager();
		PackageInfo info = null;
		try {
			info = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// -1 signals that the package info could not be found.
		return info == null ? -1 : info.versionCode;
	}

	/**
	 * 弹通知
	 */
	public void setPopupNotification(boolean popupNotification) {
		putBoolean("popup_notification", popupNotification);
	}

	public String getVersionName() {
		PackageManager pm = context.getPackageManager();
		PackageInfo info = null;
		try {
			info = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return info == null ? "" : info.versionName;
	}

	public void setScreen(boolean isScrOff) {
		putBoolean("scrren", isScrOff);
	}

	public String getTodayDate() {
		Calendar cal = Calendar.getInstance();
		// Uses the default locale's medium date style, so the text changes with the locale.
		String date = DateFormat.getDateInstance(DateFormat.MEDIUM).format(cal.getTime());
		return date;
	}

	public void setPhishingSwitch(boolean open) {
		putBoolean("phishingSwitch", open);
	}

	public void setInvaderSwitch(boolean value) {
		putBoolean("invader_switch", value);
	}

	/**
	 * 在线认证是否已过期（未认证或超过10天）
	 */
	public boolean isOnlineAuthExpired() {
		long auth_time = getLong2("online_auth_time", 0);
		// No stored time (0) counts as expired; otherwise the check expires ten days after the
		// time saved by AuthUtils.saveAuthResult.
		return (0 == auth_time) || isExpired(auth_time);
	}

	public boolean isLitcity() {
		return getBoolean2("litcity", false);
	}

	public boolean isAuthCodeState() {
		return getBoolean2("auth_code_state", false);
	}

	public long getTryFirstDay() {
		return getLong2("try_first_day", 0);
	}

	public int getTrialDays() {
		// Starts at 1, so the first call, and any call made while the clock is earlier than the
		// stored start, reports day 1.
		int diffDays = 1;

		long tryFirstDay = getTryFirstDay();
		long now = System.currentTimeMillis();

		if (0 == tryFirstDay) {
			// The start is recorded only when none is stored; saveAuthResult resets it to 0 after
			// a successful auth, so the count restarts on the next call.
			this.setTryFirstDay(now);
		} else {
			if (now >= tryFirstDay) {
				// Whole days elapsed plus one: 2.5 days after the start gives 216,000,000 /
				// 86,400,000 = 2, so the result is 3.
				diffDays = (int) ((now - tryFirstDay) / (3600 * 24 * 1000));
				diffDays += 1;
			}
		}
		return diffDays;
	}

	public int getInstallDays() {
		// Counts like getTrialDays but on its own key, which this class never resets.
		int firstDays = 1;

		long firstDay = getLong2("install_day", 0);
		long now = System.currentTimeMillis();

		if (0 == firstDay) {
			this.putLong("install_day", System.currentTimeMillis());
		} else {
			if (now >= firstDay) {
				firstDays = (int) ((now - firstDay) / (3600 * 24 * 1000));
				firstDays += 1;
			}
		}
		return firstDays;
	}

	/**
	 * 是否还在14天的试用期内
	 * 
	 * @return true 还在试用期 false:不在试用期
	 */
	public boolean isInTrial() {
		 // Day 14 still counts as trial, so the trial lasts until 14 full days have passed since
		 // the start.
		 return this.getTrialDays() <= 14;
	}

	public String getAuthCode() {
		return getString2("auth_code", "");
	}
}
