/*
 * Handles intents delivered by Cloud Messaging on a worker thread. Every arrival marks push
 * delivery as working. Send errors and deleted-message notices become a local notification, while
 * ordinary messages are passed to PhoneSafeService as a "message" extra. The wakeful intent is
 * completed at the end of each call, whatever the message type.
 */
package jp.velberia.kmsplus.push;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.ikingsoftjp.mguardprooem9.R;

import jp.velberia.kmsplus.NewMainActivity;
import jp.velberia.kmsplus.PhoneSafeService;

public class GcmIntentService extends IntentService {

	private NotificationManager notificationManager;

	public GcmIntentService() {
		super("GcmIntentService");
	}

	/**
	 * The payload is passed on unparsed, under the action action_push_handle.
	 */
	private void forwardMessage(String message) {
		Intent intent = new Intent(this, PhoneSafeService.class);
		intent.putExtra("action", "action_push_handle");
		intent.putExtra("message", message);
		startService(intent);
	}

	private void showNotification(String content) {
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Tapping the notification opens NewMainActivity.
		PendingIntent intent = PendingIntent.getActivity(this, 0, new Intent(this, NewMainActivity.class), 0);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle("GCM Notification")
				.setStyle(new NotificationCompat.BigTextStyle().bigText(content))
				.setContentText(content);
		builder.setContentIntent(intent);
		// The fixed id 1 means each new notification replaces the previous one.
		notificationManager.notify(1, builder.build());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		String messageType = gcm.getMessageType(intent);
		// Any received intent counts as proof that push delivery works, so a false flag is set
		// back to true here.
		GcmRegistrar.setPushEnabled(getApplicationContext(), true);
		if (!extras.isEmpty()) {
			/**
			 * 根据消息类型处理
			 */
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
				showNotification("Send error: " + extras.toString());
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
				showNotification("Deleted messages on server: " + extras.toString());
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
				String message = extras.getString("message");
				forwardMessage(message);
			}
		}
		// This runs on every path, including empty extras, so the wakeful start is always
		// completed.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}
}
