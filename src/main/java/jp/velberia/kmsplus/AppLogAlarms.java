/*
 * Schedules a monthly wake-up broadcast to AppLogShowReceiver on a day and time stored in
 * AppPreferences, and keeps two counters there: dangerous-app detections and cleaned bytes.
 * scheduleAppLogAlarm cancels any earlier alarm and sets one at computeNextAlarmTime;
 * cancelAppLogAlarm removes it. Alarms match by receiver class and action, so both must use the
 * same action string.
 */
package jp.velberia.kmsplus;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.format.Formatter;
import android.util.Log;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import jp.velberia.kmsplus.anti.AntiScanUtils;

public class AppLogAlarms {

	/**
	 * 注册日志广播
	 * @param context
	 */
	public static void scheduleAppLogAlarm(Context context) {
		String bcAction = "jp.velberia.kmsplus.app_log_show";
		Log.d(bcAction,"注册日志广播");
		Intent intent = new Intent(context, AppLogShowReceiver.class);
		// 取消之前注册的广播
		AntiScanUtils.cancelAlarm(context, bcAction, intent);
		
		setAlarm(context, bcAction, computeNextAlarmTime(context), intent);
	}

	/**
	 * Synchronized so that another caller of this method cannot interleave the read of the stored
	 * total with the write of total plus delta; resetCleanedSpace is not covered by this lock.
	 */
	public static synchronized void addCleanedSpace(Context context, long delta){
		Log.d("jp.velberia.kmsplus.app_log_show", "setCleanedSpace:" + Formatter.formatFileSize(context, delta));
		AppPreferences.getInstance(context).setCleanedSpace(getCleanedSpace(context) + delta);
	}

    public static void setAlarm(Context context, String action, long time, Intent intent)
    {
        // Request code 0 plus the action make this PendingIntent match the one built in
        // cancelAlarm, so a later cancel finds the alarm set here.
        PendingIntent pi = PendingIntent.getBroadcast(context,0, intent.setAction(action), 0);
        AlarmManager am =(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);
        am.set(AlarmManager.RTC_WAKEUP, time, pi);
        Log.d("Alarm", "register alarm:" + DateFormat.getInstance().format(new Date(time)));
    }
    
    public static void cancelAlarm(Context context, String action, Intent intent)
    {
        PendingIntent pi = PendingIntent.getBroadcast(context,0, intent.setAction(action), 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);
        Log.d("Alarm", "cancel");
    }

    //计算下一次日志广播的时间
    public static long computeNextAlarmTime(Context context) {
    	//读取显示日期
		int days = (int)AppPreferences.getInstance(context).getAppLogShowDay();
		long time = AppPreferences.getInstance(context).getAppLogShowTime();
    	
		//读取广播时间
    	Date date=new Date(time); 
    	Calendar calendar = Calendar.getInstance();
    	// Only the hour and minute come from the stored time; the date stays today and the seconds
    	// are zeroed.
    	calendar.set(Calendar.HOUR_OF_DAY, date.getHours());
    	calendar.set(Calendar.MINUTE, date.getMinutes());
    	calendar.set(Calendar.SECOND, 0);

    	int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

    	// 比较
    	int today = calendar.get(Calendar.DAY_OF_MONTH);
    	int targetDay = days;
    	// Clamps to the month's length, e.g. a stored day 31 becomes 30 in a 30-day month.
    	if (targetDay > maxDay) {
    		targetDay = maxDay;
    	}
    	
    	// Example: stored day 15, time 09:00. On the 15th at 08:00 the alarm fires today; at 10:00
    	// that day, or any time on the 20th, it moves to the 15th of next month.
    	if (today < targetDay || today == targetDay && calendar.getTimeInMillis() > System.currentTimeMillis()) {
    		calendar.set(Calendar.DATE, targetDay);
    	} else {
    		//调整到下个月
    		calendar.add(Calendar.MONTH, 1);
    		// Clamping is redone for the new month from the original stored day, so 31 becomes 28
    		// or 29 in February.
    		maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    		days = days > maxDay ? maxDay : days;
    		
    		calendar.set(Calendar.DATE, days);
    	}
    	return calendar.getTimeInMillis();
    }
    
	/**
	 * 注销注册日志广播
	 * @param context
	 */
	public static void cancelAppLogAlarm(Context context) {
		String bcAction = "jp.velberia.kmsplus.app_log_show";
		Intent intent = new Intent(context, AppLogShowReceiver.class);
		// 取消之前注册的广播
		cancelAlarm(context, bcAction, intent);
	}
public static void incrementDetectTimes(Context context){
	AppPreferences.getInstance(context).setDangerAppDetectCount(getDetectTimes(context) + 1);
}
public static void resetDetectTimes(Context context){
	AppPreferences.getInstance(context).setDangerAppDetectCount(0);
}
public static int getDetectTimes(Context context){
	return (int)AppPreferences.getInstance(context).getDangerAppDetectCount();
}
public static long getCleanedSpace(Context context){
	return AppPreferences.getInstance(context).getCleanedSpace();
}
public static void resetCleanedSpace(Context context){
	AppPreferences.getInstance(context).setCleanedSpace(0L);
}
}
