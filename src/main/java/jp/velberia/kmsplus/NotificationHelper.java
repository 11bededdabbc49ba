/*
 * Posts status bar notifications and toasts. Every showNotification overload ends in the
 * seven-argument version, which builds the notification, wraps the caller's intent in a
 * PendingIntent and posts it under the given id or the next value of a shared counter. For variant
 * 104, text shaped like "today|month" becomes a custom traffic view with two progress bars, using
 * limits and a base amount read from TrafficPrefs.
 */
package jp.velberia.kmsplus;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.ikingsoftjp.mguardprooem9.R;

import java.math.BigDecimal;

import jp.velberia.kmsplus.traffic.TrafficPrefs;

public class NotificationHelper {

	/**
	 * Source of ids when callers pass 0; it starts at 1000 and grows by one for each such
	 * notification.
	 */
	private static int nextId = 1000;

	public static int showNotification(final Context context, final String title, String text, int iconResId, final Intent intent) {
		return showNotification(context, title, text, iconResId, intent, 0, 0);
	}

	public static int showNotification(final Context context, final String title, String text, int iconResId, final Intent intent, int flags, int id) {
		Notification notification = null;
		if (AppVariant.isVariant104()) {
			notification = new Notification(iconResId, context.getString(R.string.app_name), System.currentTimeMillis());
		} else {
			notification = new Notification(iconResId, text, System.currentTimeMillis());
		}
		// Passing 0 for flags means auto-cancel on tap; any other value replaces that default
		// rather than adding to it.
		if (flags == 0) {
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
		} else {
			notification.flags |= flags;
		}
		notification.ledOffMS = 0;
		notification.ledOnMS = 0;
		// This changes the flags on the caller's own Intent object.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

		PendingIntent pendingIntent = null;
		// Both branches use a fixed request code, so a new PendingIntent for an equivalent intent
		// either updates the extras of the earlier one or, on KitKat and later, cancels the
		// earlier one first.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		} else {
			pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		}
		if (false == AppVariant.isVariant104() || text.split("\\|").length <= 1) {
			notification.setLatestEventInfo(context, title, text, pendingIntent);
		} else {
			// For example "12.5|300" gives 12.5 for today and 300 for the month; a part that is
			// not a number makes BigDecimal throw NumberFormatException, which is not caught here.
			String[] trafficTips = text.split("\\|");

			// A value ending in an exponent marker gets a trailing 0 so that BigDecimal can parse it
			if (trafficTips[0].endsWith("E") || trafficTips[0].endsWith("e")) {
				trafficTips[0] = trafficTips[0] + "0";
			}
			if (trafficTips[1].endsWith("E") || trafficTips[1].endsWith("e")) {
				trafficTips[1] = trafficTips[1] + "0";
			}

			double todayTraffic = Double.valueOf(new BigDecimal(trafficTips[0]).toPlainString());
			double monthTraffic = Double.valueOf(new BigDecimal(trafficTips[1]).toPlainString());
			long dayLimitTraffic = TrafficPrefs.getDayLimitTraffic(context);
			long monthLimitTraffic = TrafficPrefs.getMonthTraffic(context);
			double base = TrafficPrefs.getBaseTraffic(context);
			RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.traffic_notification);
			view.setTextViewText(R.id.tv_traffic_notification_today, String.format(context.getString(R.string.notification_today), AppUtils.formatTraffic(todayTraffic)));
			// The month figure adds the base amount from TrafficPrefs to the parsed value, both in
			// this text and in the month progress bar.
			view.setTextViewText(R.id.tv_traffic_notification_month, String.format(context.getString(R.string.notification_month), AppUtils.formatTraffic(monthTraffic + base)));
			// The bar shows a truncated percentage capped at 100, so 12.5 used against a daily
			// limit of 50 shows 25. A limit of 0 gives 100 for any positive use, and 0 when use is
			// 0, because the NaN from 0/0 casts to 0.
			view.setProgressBar(R.id.pb_traffic_notification_today, 100, todayTraffic > dayLimitTraffic ? 100 : (int) (todayTraffic / (double) dayLimitTraffic * 100d), false);
			view.setProgressBar(R.id.pb_traffic_notification_month, 100, monthTraffic + base > monthLimitTraffic ? 100 : (int) ((monthTraffic + base) / (double) monthLimitTraffic * 100d), false);
			view.setOnClickPendingIntent(R.id.rl_notification, pendingIntent);
			notification.contentView = view;
			notification.contentIntent = pendingIntent;
		}

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The id is returned so the caller can later pass it to cancelNotification or reuse it to
		// replace this notification.
		int notifyId = id != 0 ? id : nextId++;
		nm.notify(notifyId, notification);

		return notifyId;
	}

	public static int showNotification(final Context context, final String title, String text, final Intent intent, int flags, int id) {
    	return showNotification(context, title, text, R.drawable.main_icon, intent, flags, id);
	}

	public static int showNotification(final Context context, final String title, String text, final Intent intent) {
		return showNotification(context, title, text, intent, 0, 0);
	}

    public static void cancelNotification(Context context, int id){
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(id);
    }

	public static void showToast(Context context, String text){
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

}
