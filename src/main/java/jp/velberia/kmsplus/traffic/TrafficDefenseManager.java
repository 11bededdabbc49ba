/*
 * Measures mobile-data use by sampling the device's cumulative mobile byte counters and adding the
 * increase since the last sample to a shared daily and monthly store. It then shows warning
 * dialogs and an ongoing notification based on user-set limits. checkTraffic is the periodic entry
 * point, driven by the alarms set in scheduleAlarms. It resets the store when the month changes,
 * records the increase through recordTraffic, refreshes a TrafficRecorder and then runs
 * checkWarnings. The counter baseline is kept under "lastTraffic" in the "traffic" preferences,
 * and limits and warning flags come from TrafficPrefs. onShutdown takes a final sample, blocks
 * further checks and sets the baseline to -1.
 */
package jp.velberia.kmsplus.traffic;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.ikingsoftjp.mguardprooem9.R;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.HashMap;

import jp.velberia.kmsplus.AppPreferences;
import jp.velberia.kmsplus.AppVariant;
import jp.velberia.kmsplus.LogUtil;
import jp.velberia.kmsplus.NotificationHelper;
import jp.velberia.kmsplus.anti.AntiScanUtils;

public class TrafficDefenseManager {
    /**
     * Created once by getInstance from the application context and reused for the life of the
     * process.
     */
    private static TrafficDefenseManager instance = null;
    /**
     * Guards only the check-and-set of running in checkTraffic, so two overlapping alarm runs
     * cannot both enter the recording section.
     */
    private static Object lock = new Object();
    private Context context = null;
    private NetworkInfo wifiInfo;
    /**
     * Mobile connection state saved at the end of the previous check; refreshTraffic receives it,
     * so the recorder sees the state from the prior sample rather than the current one.
     */
    private boolean mobileConnected = false;
    /**
     * -1 means no notification is held; otherwise it holds the id returned by
     * NotificationHelper.showNotification.
     */
    private int notificationId = -1;
    /**
     * Set to true by onShutdown, after which checkTraffic returns at once; the constructor clears
     * it to false.
     */
    boolean stopped = true;
    boolean running = false;
    /**
     * Values shown in the last notification, compared in checkWarnings to skip re-posting; they
     * start at arbitrary negative sentinels so the first check stores fresh values.
     */
    private double lastNotifiedRemain = -80000;
    private double lastNotifiedToday = -40000;
    private long lastNotifiedBase = -1000;

    String tag = "TrafficDefenseManager";

    private TrafficDefenseManager(Context context) {
        this.context = context;
        stopped = false;
        running = false;
        mobileConnected = isMobileConnected();
        ConnectivityManager mCM = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Captured once at construction and used only for the log line in recordTraffic, so it is
        // not refreshed between checks.
        wifiInfo = mCM.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    }

    public static synchronized TrafficDefenseManager getInstance(Context c) {
        if (instance == null) {
            instance = new TrafficDefenseManager(c.getApplicationContext());
        }
        return instance;
    }

    /**
     * Takes megabytes and switches to gigabytes above 1024, e.g. 512.5 gives "512.50MB" and 2048
     * gives "2.00GB".
     */
    private String formatTraffic(double traffic) {
        if (traffic > 1024) {
            return String.format("%.2fGB", traffic / 1024.00);
        } else {
            return String.format("%.2fMB", traffic);
        }
    }

    // unit:KB
    private double getMobileTraffic() {
        // A counter that reports UNSUPPORTED is treated as 0, so a device without these statistics
        // reads as zero traffic.
        long mobile_tx = TrafficStats.getMobileTxBytes();
        if (mobile_tx == TrafficStats.UNSUPPORTED) {
            mobile_tx = 0;
        }
        long mobile_rx = TrafficStats.getMobileRxBytes();
        if (mobile_rx == TrafficStats.UNSUPPORTED) {
            mobile_rx = 0;
        }

        long total_tx = TrafficStats.getTotalTxBytes();
        if (total_tx == TrafficStats.UNSUPPORTED)
            total_tx = 0;
        long total_rx = TrafficStats.getTotalRxBytes();
        if (total_rx == TrafficStats.UNSUPPORTED)
            total_rx = 0;
        // The Wi-Fi figures are total minus mobile and are used only in the debug log; they do not
        // affect the result.
        long wifi_tx = total_tx - mobile_tx;
        long wifi_rx = total_rx - mobile_rx;
        Log.d("traffic",
                String.format(
                        "mobile_tx:%fkb, mobile_rx:%fkb, wifi_tx:%fkb, wifi_rx:%fkb",
                        mobile_tx / 1024.0, mobile_rx / 1024.0, wifi_tx / 1024.0,
                        wifi_rx / 1024.0));
        // Returns mobile sent plus received in KB, e.g. 2,097,152 + 1,048,576 bytes gives 3072.0.
        return (mobile_tx + mobile_rx) / 1024.0;

    }


    /**
     * Defaults to 0 when no baseline has been saved; the value comes back from float storage, so
     * large counters lose precision.
     */
    private double getLastTraffic() {
        SharedPreferences prefs = context.getSharedPreferences("traffic",
                Context.MODE_PRIVATE);
        return prefs.getFloat("lastTraffic", 0);
    }

    /**
     * Narrows to float for storage and commits synchronously, so the next read sees the new
     * baseline.
     */
    public void saveLastTraffic(double traffic) {
        SharedPreferences prefs = context.getSharedPreferences("traffic",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = prefs.edit();
        spe.putFloat("lastTraffic", (float) traffic);
        spe.commit();
    }

    /**
     * Only checks that the Wi-Fi service exists, not whether Wi-Fi is on or connected.
     */
    public boolean isWifiAvailable() {
        WifiManager manager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        if (manager == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * A radio that is still enabling counts as enabled; any exception, including a null manager,
     * gives false.
     */
    public boolean isWifiEnabled() {
        boolean enabled = true;
        try {
            WifiManager manager = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            if (manager.isWifiEnabled()
                    || manager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
                return enabled;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Returns false only when the call throws; the boolean that setWifiEnabled returns is ignored.
     */
    public boolean setWifiEnabled2(boolean enable) {
        boolean ok = true;
        try {
            WifiManager manager = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            manager.setWifiEnabled(enable);
        } catch (Exception e) {
            e.printStackTrace();
            ok = false;
        }
        return ok;
    }

    /**
     * True whenever a mobile NetworkInfo exists, whether or not it is connected.
     */
    public boolean hasMobileNetwork() {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo mobileInfo = cm
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobileInfo != null) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Uses the passed context rather than the field and calls getMobileDataEnabled by reflection;
     * any reflection failure leaves the result false.
     */
    public boolean isMobileDataEnabled(Context context) {

        ConnectivityManager mService = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Class<?> telephonyService = mService.getClass();
        Boolean enabled = false;
        try {
            Method getDataEnabled1 = telephonyService
                    .getMethod("getMobileDataEnabled");
            enabled = (Boolean) getDataEnabled1.invoke(mService);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return enabled;

    }

    /**
     * getDeclaredMethod looks only at methods declared on the runtime class itself, so any lookup
     * or invoke failure makes this return false.
     */
    private boolean setMobileData(boolean enabled) {
        boolean success = true;
        Method method = null;
        ConnectivityManager mService = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Class<?> telephonyService = mService.getClass();
        try {
            method = telephonyService.getDeclaredMethod(
                    "setMobileDataEnabled", boolean.class);
            method.invoke(mService, enabled);
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Always returns true, including when it falls back to opening the settings screen.
     */
    public boolean switchMobileData(boolean open) {
        if (!setMobileData(open)) {
            // fall back to letting the user switch it in the settings
            openNetworkSettings();

        }
        return true;
    }

    /**
     * 检测是否有数据网络连接
     */
    public boolean isMobileConnected() {
        // A null mobile NetworkInfo raises an exception that is caught and turned into false;
        // CONNECTING counts as connected.
        boolean connected = true;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobNetInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo.State state = mobNetInfo.getState();
            if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                return connected;

            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    public void openNetworkSettings() {
        Intent intent = null;
        int sdkVersion = Build.VERSION.SDK_INT;
        // Above API 10 this opens the general settings screen; older releases get an explicit
        // wireless-settings component.
        if (sdkVersion > 10) {
            // API 11以上，跳转到设置中心
            intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
        } else {
            intent = new Intent();
            ComponentName comp = new ComponentName("com.android.settings",
                    "com.android.settings.WirelessSettings");
            intent.setComponent(comp);
            intent.setAction("android.intent.action.VIEW");
        }
        // NEW_TASK is required because the held context is the application context, not an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Every store access in this class is wrapped in acquire() followed by release(); keep that
     * pairing when adding reads or writes.
     */
    public TrafficRecord getTrafficRecord() {
        SharedTrafficStore trafficStore = SharedTrafficStore
                .getInstance(context.getApplicationContext());
        TrafficRecord monthlyTraffic = trafficStore
                .acquire().readMonthlyTotal();
        trafficStore.release();
        return monthlyTraffic;
    }

    public Double[] getDailyTraffic() {
        SharedTrafficStore trafficStore = SharedTrafficStore
                .getInstance(context.getApplicationContext());
        Double[] dailyTraffic = trafficStore.acquire().readDailyTraffic();
        trafficStore.release();
        return dailyTraffic;
    }

    /**
     * Builds a new recorder on each call and returns its snapshot map unchanged.
     */
    public HashMap getTrafficHistory() {
        TrafficRecorder mTrafficRecorder = new TrafficRecorder(context);
        return mTrafficRecorder.loadTrafficSnapshot();
    }

    public void checkTraffic() {
        if (stopped) {
            return;
        }
        // Only the flag test and set are locked; running is cleared without the lock at the end of
        // each path.
        synchronized (lock) {
            if (running) {
                LogUtil.debug(tag, "is running return");
                return;
            } else {
                running = true;
                LogUtil.debug(tag, "not run , enter");
            }
        }

        // On a month rollover the store is wiped and base traffic zeroed before this run's
        // increase is recorded, so the increase is counted in the new month.
        if (TrafficPrefs.isMonthChanged(context)) {
            SharedTrafficStore trafficStore = SharedTrafficStore
                    .getInstance(context.getApplicationContext());
            trafficStore.acquire().clearAll();
            trafficStore.release();
            TrafficPrefs.saveCurrentMonth(context);
            TrafficPrefs.setBaseTraffic(context, 0);
        }
        // close 5.0 here if curtraffic zero,exe below

        if (Build.VERSION.SDK_INT > 20 && getMobileTraffic() == 0) {
            checkWarnings();
            running = false;
        } else {
            // isFirstUpdate clears its flag when read, so it is called once here and the same
            // value goes to both recordTraffic and refreshTraffic.
            boolean first = isFirstUpdate();
            recordTraffic(first);
            TrafficRecorder trafficLogHelper = new TrafficRecorder(context);
            trafficLogHelper.refreshTraffic(first, mobileConnected);

            checkWarnings();

            // Updated after the refresh, so the next run passes this run's state.
            mobileConnected = isMobileConnected();
            running = false;
            LogUtil.debug(tag, "finish run");
        }
    }

    /**
     * Sets stopped first so later alarm runs return, then runs the same sequence as checkTraffic
     * with the shutdown recording rules and without the running guard.
     */
    public void onShutdown() {
        LogUtil.info(tag, "shutdown update traffic");
         stopped = true;
        boolean firstUpdate = isFirstUpdate();
        recordShutdownTraffic(firstUpdate);
        TrafficRecorder trafficLogHelper = new TrafficRecorder(context);
        trafficLogHelper.refreshTraffic(firstUpdate, mobileConnected);
        checkWarnings();
        mobileConnected = isMobileConnected();
        // A baseline of -1 means the next non-first sample adds the whole counter plus one, e.g. a
        // counter of 500 KB after reboot adds 501 KB.
        resetLastTraffic();
        LogUtil.info(tag, "shutdown update traffic finish");
    }

    /**
     * Clears the store only when the installed versionCode equals one specific value, an
     * AppPreferences flag is set, the saved month and current year equal fixed values, and the
     * variant is in the listed set; it runs on every non-first recordTraffic call and its result
     * is not used there.
     */
    private boolean migrateLegacyTraffic(Context context) {
        boolean migrated = false;
        int versionCode = 0;
        PackageInfo pa = null;
        String pkgName = context.getPackageName();
        try {
            // If the lookup fails, versionCode stays 0 and nothing is cleared.
            pa = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pa != null) {
            versionCode = pa.versionCode;
        }
        if (versionCode == 4000303
                && AppPreferences.getInstance(context).isFirstRunTwoMonthBug()) {
            SharedPreferences prefs = this.context.getSharedPreferences(
                    "traffic", Context.MODE_PRIVATE);
            int savedMonth = prefs.getInt("month", -1);
            Calendar instance = Calendar.getInstance();
            int currentYear = instance.get(Calendar.YEAR);
            if (savedMonth == 1
                    && 2015 == currentYear) {
                if ((AppVariant.isVariant104()
                        || AppVariant.isVariant300Or310()
                        || AppVariant.isWebVariant()
                        || AppVariant.variant == 103
                        || AppVariant.variant == 105)) {
                    SharedTrafficStore trafficStore = SharedTrafficStore
                            .getInstance(this.context.getApplicationContext());
                    trafficStore.acquire().clearAll();
                    trafficStore.release();
                    migrated = true;
                }
            }
        }
        return migrated;
    }

    /**
     * Adds the counter increase to today's traffic and moves the baseline. For example, baseline
     * 5000 and counter 5300 add 300 KB and save 5300. On a first update only the baseline is
     * saved.
     */
    private void recordTraffic(boolean firstUpdate) {
        double curTraffic = getMobileTraffic();
        double lastTraffic = getLastTraffic();
        LogUtil.debug(tag, "curTraffic:" + curTraffic + ",lastTraffic:"
                + lastTraffic);
        if (firstUpdate) {
            saveLastTraffic(curTraffic);
        } else {
            migrateLegacyTraffic(this.context);
            // The counter went backwards. On API 21 and above a reading under 1024 KB, e.g. 200,
            // keeps the old baseline; a larger one, e.g. 2000, becomes the new baseline. In both
            // cases nothing is added.
            if (curTraffic < lastTraffic) {
                LogUtil.debug(tag, "exption,cur traffic:" + curTraffic + ","
                        + "last traffic:" + lastTraffic);
                LogUtil.debug(tag,
                        "5.0:" + (Build.VERSION.SDK_INT > 20) + ","
                                + "curTraffic zero:" + (curTraffic == 0)
                                + ","
                                + "wifi status:"
                                + wifiInfo.isConnectedOrConnecting());
                // counter went back: on API 21+ keep the old baseline for small readings
                if (Build.VERSION.SDK_INT > 20 && curTraffic < 1024) {
                    LogUtil.debug(tag, "exe here");
                } else {
                    saveLastTraffic(curTraffic);
                    LogUtil.debug(tag, "update last traffic:" + curTraffic);
                }
            } else {
                double newtraffic = curTraffic - lastTraffic;
                LogUtil.debug(tag, "add traffic:" + newtraffic);
                SharedTrafficStore trafficStore = SharedTrafficStore
                        .getInstance(this.context.getApplicationContext());
                trafficStore.acquire().saveDayTraffic(newtraffic);
                trafficStore.release();
                saveLastTraffic(curTraffic);
            }

        }
    }

    /**
     * Same as recordTraffic except that it skips the migration and on API 21 and above keeps the
     * old baseline only for an exact zero reading, not for anything under 1024.
     */
    private void recordShutdownTraffic(boolean firstUpdate) {
        double curTraffic = getMobileTraffic();
        double lastTraffic = getLastTraffic();
        if (firstUpdate) {
            saveLastTraffic(curTraffic);
        } else {
            if (curTraffic < lastTraffic) {
                // counter went back: on API 21+ keep the old baseline for a zero reading
                if (Build.VERSION.SDK_INT > 20 && curTraffic == 0) {
                    LogUtil.debug(tag, " shutdown exe here");
                } else {
                    saveLastTraffic(curTraffic);
                    LogUtil.debug(tag, " shutdown  update last traffic:"
                            + curTraffic);
                }
            } else {
                double newtraffic = curTraffic - lastTraffic;
                SharedTrafficStore trafficStore = SharedTrafficStore
                        .getInstance(this.context.getApplicationContext());
                trafficStore.acquire().saveDayTraffic(newtraffic);
                trafficStore.release();
                saveLastTraffic(curTraffic);
            }

        }
    }

    /**
     * Both alarms deliver the same TrafficReceiver intent and differ only in the string passed to
     * registerRepeatingAlarm; one repeats every fifteen minutes from now, the other daily.
     */
    @SuppressLint("SimpleDateFormat")
    public void scheduleAlarms() {
        // 流量检测
        Intent intent = new Intent(context, TrafficReceiver.class);

        // 15分钟流量定时器
        AntiScanUtils.registerRepeatingAlarm(context,
                "jp.velberia.kmsplus.traffic.update_traffic_hour", System.currentTimeMillis(),
                AlarmManager.INTERVAL_FIFTEEN_MINUTES, intent);
        // 按天流量统计
        Calendar yesterday = Calendar.getInstance();
        // The daily alarm's first trigger is 23:55:00.000 on the current day.
        yesterday.set(Calendar.HOUR_OF_DAY, 23);
        yesterday.set(Calendar.MINUTE, 55);
        yesterday.set(Calendar.SECOND, 0);
        yesterday.set(Calendar.MILLISECOND, 0);

        // 按天流量定时器
        AntiScanUtils.registerRepeatingAlarm(context,
                "jp.velberia.kmsplus.traffic.update_traffic_day", yesterday.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, intent);
    }

    public void resetLastTraffic() {
        saveLastTraffic(-1);
    }

    /**
     * Read-and-clear: every call writes false, so it returns true only on the very first call
     * after the "traffic" preferences are created.
     */
    public boolean isFirstUpdate() {
        SharedPreferences prefs = context.getSharedPreferences("traffic",
                Context.MODE_PRIVATE);
        boolean firstUpdate = prefs.getBoolean("first_update", true);
        SharedPreferences.Editor pe = prefs.edit();
        pe.putBoolean("first_update", false);
        pe.commit();
        return firstUpdate;
    }

    /**
     * Locks on this instance, which is separate from the static lock used for the running flag.
     */
    protected synchronized void checkWarnings() {
        // unit:MB
        TrafficRecord tr = getTrafficRecord();
        // Store values are KB; dividing by 1024 gives MB to compare against the limits from
        // TrafficPrefs.
        double todayTraffic = tr.dayTraffic / 1024;

        double monthTraffic = tr.monthTraffic / 1024;
        double monthLimit = TrafficPrefs.getMonthTraffic(context);
        double baseTraffic = TrafficPrefs.getBaseTraffic(context);
        long dayLimit = TrafficPrefs.getDayLimitTraffic(context);
        boolean needWarn = false;
        // warn every hour
        if (todayTraffic >= dayLimit
                && TrafficPrefs.shouldSendWarning(context, 2)
                && AppVariant.isVariant104()) {
            Intent i = new Intent();
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setClass(context, TrafficWarningDialog.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("daylimit", true);
            bundle.putDouble("todaytrafic", todayTraffic);
            bundle.putLong("daylimittrafic", dayLimit);
            i.putExtras(bundle);
            context.startActivity(i);
        }
        // For example, limit 800 MB, used 750 MB and base 100 MB give -50, which triggers the
        // month warning.
        double remainTraffic = monthLimit - monthTraffic - baseTraffic;
        if (remainTraffic <= 0) {
            needWarn = true;
        }
        if (needWarn
                && TrafficPrefs.shouldSendWarning(context,
                1)) {
            Intent i = new Intent();
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setClass(context, TrafficWarningMonthDialog.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("daylimit", false);
            bundle.putDouble("monthTraffic", monthTraffic);
            bundle.putDouble("baseTraffic", baseTraffic);
            bundle.putDouble("maxTraffic", monthLimit);
            i.putExtras(bundle);
            context.startActivity(i);
        }

        if (TrafficPrefs.isTrafficNotification(context)
                && AppPreferences.getInstance(context).isActivated()) {
            // For these variants outside trial or auth-code state the notification is cancelled
            // and the method returns; if cancelling throws, it falls through and shows the
            // notification.
            if ((AppVariant.isVariant300() || AppVariant.isVariant321())
                    && !(AppPreferences.getInstance(context).isInTrial() || AppPreferences
                    .getInstance(context).isAuthCodeState())) {
                try {
                    NotificationHelper.cancelNotification(context,
                            notificationId);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Unchanged values skip the re-post only on API 20 and below; on API 21 and above the
            // notification is posted again anyway.
            if (notificationId != 0
                    && (lastNotifiedRemain == remainTraffic
                    && lastNotifiedToday == todayTraffic && lastNotifiedBase == dayLimit)) {
                LogUtil.debug(tag, "notif return");
                if (Build.VERSION.SDK_INT <= 20) {
                    return;
                }

            } else {

                lastNotifiedRemain = remainTraffic;
                lastNotifiedToday = todayTraffic;
                lastNotifiedBase = dayLimit;
            }
            LogUtil.debug(tag, "notif continue");

            String title = context
                    .getString(R.string.title_net_traffic_defense);
            String message = "";
            // Variant 104 gets the raw MB values joined by "|" instead of the formatted resource
            // string.
            if (!AppVariant.isVariant104()) {
                message = String
                        .format(context
                				.getString(R.string.traffic_notification_message),
                                formatTraffic(todayTraffic),
                                formatTraffic(remainTraffic));
            } else {
                // 第一个参数是今天的流量，第二个参数是本月使用的流量
                message = todayTraffic + "|" + monthTraffic;
            }
            Intent intent = new Intent();
            intent.setClassName(context,
                    "jp.velberia.kmsplus.traffic.TrafficDefenseActivity");

            // Passes 0 when no id is held, otherwise the held id; the returned id is kept for
            // later updates and cancellation.
            if (-1 == notificationId) {
                notificationId = NotificationHelper.showNotification(context,
                        title, message, intent,
                        34,
                        0);
            } else {
                notificationId = NotificationHelper.showNotification(context,
                        title, message, intent,
                        34,
                        notificationId);
            }
        }

    }

    /**
     * Resets only lastNotifiedRemain; because the skip in checkWarnings needs all three values
     * equal, this is enough to make the next check repost.
     */
    protected void cancelNotification() {
        if (-1 != notificationId) {
            NotificationHelper.cancelNotification(context, notificationId);
            lastNotifiedRemain = -1000;
            notificationId = -1;
        }
    }

    public double getRemainingTraffic() {
        TrafficRecord tr = getTrafficRecord();
        // Works in KB: a limit of 800 MB becomes 819200 KB, then the month's KB and base×1024 are
        // subtracted.
        double monthLimit = TrafficPrefs.getMonthTraffic(this.context) * 1024.0;
        double monthTraffic = tr.monthTraffic;
        double baseTraffic = TrafficPrefs.getBaseTraffic(this.context) * 1024.0;

        return monthLimit - monthTraffic - baseTraffic;
    }

}
