/*
 * Static accessors over two preference files: "traffic_defense" holds user settings and warning
 * state, and "traffic" holds the stored month index, which is also read by TrafficDefenseManager.
 * Every setter commits synchronously. Defaults are 800 for the month limit, 100 for the day limit,
 * 0 for base traffic, 1 for each unit and the check day, and true for the toggles.
 * shouldSendWarning combines the warning toggle, the per-limit dismissal flags and an hourly
 * throttle. isMonthChanged also saves the current month, so its answer depends on whether it has
 * already been called since the rollover.
 */
package jp.velberia.kmsplus.traffic;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

public class TrafficPrefs {
    public static boolean isDefenseOpened(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("traffic_defense",
                Context.MODE_PRIVATE);
        // Defaults to on when the user has never set it.
        return prefs.getBoolean("defense_opened", true);
    }

    public static boolean isTrafficNotification(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("traffic_defense",
                Context.MODE_PRIVATE);
        return prefs.getBoolean("traffic_notification", true);
    }

    /**
     * The number is stored alone and its unit separately; TrafficDefenseManager reads it as MB.
     */
    public static long getMonthTraffic(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("traffic_defense",
                Context.MODE_PRIVATE);
        return prefs.getLong("month_traffic", 800);
    }

    public static int getMonthTrafficUnit(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("traffic_defense",
                Context.MODE_PRIVATE);
        // Returns the stored unit code unchanged; nothing in this class converts values by it.
        return prefs.getInt("month_traffic_unit", 1);
    }

    public static long getBaseTraffic(Context context) {
        // unit:MB
        SharedPreferences prefs = context.getSharedPreferences("traffic_defense",
                Context.MODE_PRIVATE);
        return prefs.getLong("base_traffic", 0);
    }

    public static int getBaseTrafficUnit(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("traffic_defense",
                Context.MODE_PRIVATE);
        return prefs.getInt("base_traffic_unit", 1);
    }

    public static int getMonthCheckday(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("traffic_defense",
                Context.MODE_PRIVATE);
        // Stored and returned only; isMonthChanged rolls over on the calendar month, not on this
        // day.
        return prefs.getInt("month_checkday", 1);
    }

    /**
     * Mode 2 is the day limit and mode 1 the month limit. Returns true at most once per hour per
     * stored timestamp and records the send time when it does. A dismissal flag that is still in
     * force suppresses the warning without updating any timestamp.
     */
    public static boolean shouldSendWarning(Context context, int mode) {
        boolean send = false;
        // With warnings switched off this returns false and writes nothing.
        if (isTrafficWarn(context)) {
            SharedPreferences prefs = context.getSharedPreferences(
                    "traffic_defense", Context.MODE_PRIVATE);
            long lastWarnTime = 0;
            switch (mode) {
            case 2: // day limit
                long dayTimeSchedule = TrafficPrefs.getDayWarnCbTime(context);
                boolean cb = TrafficPrefs.isDayWarnCb(context);
                lastWarnTime = prefs.getLong("last_traffic_warn_time_day", 0);

                Calendar dateCurrent = Calendar.getInstance();
                Calendar dateSchedule = Calendar.getInstance();
                dateSchedule.setTimeInMillis(dayTimeSchedule);
                // The day dismissal is cleared once the stored dismissal time falls on another day
                // of the year; on the same day a set flag returns false at once. Default time 0
                // normally gives a different day, so the flag is cleared.
                if (dateCurrent.get(Calendar.DAY_OF_YEAR) != dateSchedule
                        .get(Calendar.DAY_OF_YEAR)) {
                    // 年部分没有判断
                    TrafficPrefs.setDayWarnCb(context, false);
                } else {
                    if (cb == true) {
                        return false;
                    }
                }

                break;
            case 1: // month limit

                boolean cm = TrafficPrefs.isMonthWarnCb(context);
                lastWarnTime = prefs
                        .getLong("last_traffic_warn_time_month", 0);
                // isMonthChanged stores the month on every call, so it reports true only to its
                // first caller after a rollover; when checkTraffic has already called it, this
                // branch sees false and the month dismissal flag stays set.
                if (TrafficPrefs.isMonthChanged(context)) {
                    TrafficPrefs.setMonthWarnCb(context, false);
                } else {
                    if (cm == true) {
                        return false;
                    }
                }

                break;
            default:
                // Any other mode reads the month timestamp, but on sending the write below goes to
                // the day timestamp, since only mode 1 writes the month key.
                lastWarnTime = prefs.getLong("last_traffic_warn_time_month", 0);

            }
            // at most one warning per hour
            if (lastWarnTime != 0
                    && System.currentTimeMillis() - lastWarnTime <= 3600000L) {
                send = false;
            } else {
                send = true;

            }

            long time = System.currentTimeMillis();
            if (send) {
                SharedPreferences.Editor spe = prefs.edit();
                if (mode == 1) {
                    spe.putLong("last_traffic_warn_time_month", time);
                } else {

                    spe.putLong("last_traffic_warn_time_day", time);
                }
                spe.commit();
            }
        }
        return send;
    }

    /**
     * Returns a boxed Boolean; false when unset.
     */
    public static Boolean isMonthWarnCb(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("traffic_defense",
                Context.MODE_PRIVATE);
        return prefs.getBoolean("month_warn_cb", false);
    }
    
    public static boolean isDayWarnCb(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("traffic_defense",
                Context.MODE_PRIVATE);
        return prefs.getBoolean("day_warn_cb", false);
    }
    
    /**
     * Defaults to 0 when no dismissal time is stored; read by the day branch of shouldSendWarning.
     */
    public static long getDayWarnCbTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("traffic_defense",
                Context.MODE_PRIVATE);
        return prefs.getLong("day_warn_cb_time", 0);
    }

    /**
     * Compares the zero-based Calendar.MONTH with the stored value and saves the current month
     * whenever they differ. The first call, with nothing stored (-1), saves the month and returns
     * false.
     */
    public static boolean isMonthChanged(Context context) {
        boolean changed = false;
        SharedPreferences prefs = context.getSharedPreferences("traffic",
                Context.MODE_PRIVATE);
        int mLastMonth = prefs.getInt("month", -1);

        int mCurMonth = Calendar.getInstance().get(Calendar.MONTH);
        if (mLastMonth != mCurMonth) {
            SharedPreferences.Editor spe = prefs.edit();
            spe.putInt("month", mCurMonth);
            spe.commit();
        }

        if (mLastMonth != -1 && mCurMonth != mLastMonth) {
            changed = true;
        }
        return changed;
    }
    
    public static long getDayLimitTraffic(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("traffic_defense",
                Context.MODE_PRIVATE);
        // Defaults to 100; TrafficDefenseManager compares it with today's MB.
        return prefs.getLong("day_limit_traffic", 100);
    }

    public static int getDayLimitTrafficUnit(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("traffic_defense",
                Context.MODE_PRIVATE);
        return prefs.getInt("day_limit_traffic_unit", 1);
    }

    public static boolean isTrafficWarn(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("traffic_defense",
                Context.MODE_PRIVATE);
        return prefs.getBoolean("traffic_warn", true);
    }

    /**
     * Writes the same "month" key that isMonthChanged maintains.
     */
    public static void saveCurrentMonth(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("traffic",
                Context.MODE_PRIVATE);
        int mCurMonth = Calendar.getInstance().get(Calendar.MONTH);
        SharedPreferences.Editor spe = prefs.edit();
        spe.putInt("month", mCurMonth);
        spe.commit();
    }

    public static void setMonthTraffic(Context context, long value) {
        SharedPreferences prefs = context.getSharedPreferences("traffic_defense",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = prefs.edit();
        spe.putLong("month_traffic", value);
        spe.commit();
    }

    public static void setMonthTrafficUnit(Context context, int value) {
        SharedPreferences prefs = context.getSharedPreferences("traffic_defense",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = prefs.edit();
        spe.putInt("month_traffic_unit", value);
        spe.commit();
    }

    public static void setMonthCheckday(Context context, int value) {
        SharedPreferences prefs = context.getSharedPreferences("traffic_defense",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = prefs.edit();
        spe.putInt("month_checkday", value);
        spe.commit();
    }

    public static void setBaseTrafficUnit(Context context, int value) {
        SharedPreferences prefs = context.getSharedPreferences("traffic_defense",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = prefs.edit();
        spe.putInt("base_traffic_unit", value);
        spe.commit();
    }

    /**
     * Stored as a whole number; TrafficDefenseManager treats it as MB and subtracts it from the
     * monthly allowance.
     */
    public static void setBaseTraffic(Context context, long value) {
        SharedPreferences prefs = context.getSharedPreferences("traffic_defense",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = prefs.edit();
        spe.putLong("base_traffic", value);
        spe.commit();
    }
    
    public static void setMonthWarnCb(Context context, boolean value) {
        SharedPreferences prefs = context.getSharedPreferences("traffic_defense",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = prefs.edit();
        spe.putBoolean("month_warn_cb", value);
        spe.commit();
    }

    public static void setMonthWarnCbTime(Context context, Long value) {
        SharedPreferences prefs = context.getSharedPreferences("traffic_defense",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = prefs.edit();
        spe.putLong("month_warn_cb_time", value);
        spe.commit();
    }
    
    public static void setDayWarnCb(Context context, boolean value) {
        SharedPreferences prefs = context.getSharedPreferences("traffic_defense",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = prefs.edit();
        spe.putBoolean("day_warn_cb", value);
        spe.commit();
    }
    
    public static void setDayWarnCbTime(Context context, long value) {
        SharedPreferences prefs = context.getSharedPreferences("traffic_defense",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = prefs.edit();
        spe.putLong("day_warn_cb_time", value);
        spe.commit();
    }
    
    public static void setDayLimitTraffic(Context context, long value) {
        SharedPreferences prefs = context.getSharedPreferences("traffic_defense",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = prefs.edit();
        spe.putLong("day_limit_traffic", value);
        spe.commit();
    }
    
    public static void setDayLimitTrafficUnit(Context context, int value) {
        SharedPreferences prefs = context.getSharedPreferences("traffic_defense",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = prefs.edit();
        spe.putInt("day_limit_traffic_unit", value);
        spe.commit();
    }
    
    public static void setTrafficWarn(Context context, boolean value) {
        SharedPreferences prefs = context.getSharedPreferences("traffic_defense",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = prefs.edit();
        spe.putBoolean("traffic_warn", value);
        spe.commit();
    }
    
    public static void setTrafficNotification(Context context, boolean value) {
        SharedPreferences prefs = context.getSharedPreferences("traffic_defense",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = prefs.edit();
        spe.putBoolean("traffic_notification", value);
        spe.commit();
    }


}
