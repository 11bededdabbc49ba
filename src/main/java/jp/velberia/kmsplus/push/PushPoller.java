/*
 * Fetches pending push messages from the server by polling. schedulePoll sets a daily repeating
 * alarm that broadcasts pollAction. start runs pollMessages on a new thread, which downloads with
 * up to three retries and posts a non-empty body to a PollHandler that parses it on the starting
 * thread. PollTask reads the cancelled flag during downloads.
 */
package jp.velberia.kmsplus.push;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Random;

import jp.velberia.kmsplus.HttpDownloader;
import jp.velberia.kmsplus.anti.AntiScanUtils;

public class PushPoller {

	// The push server; the "push.server" system property points it elsewhere (e.g. a local stand-in).
	private static String pollUrl() {
		return System.getProperty("push.server", "https://push.example") + "/show_message.php";
	}
	/**
	 * 86,400,000 ms is 24 hours.
	 */
	private static long pollInterval = 86400000L;
	public static String pollAction = "poll_action";
	Context context;
	boolean cancelled;

	
	public PushPoller(Context context) {
		this.context = context;
		cancelled = false;
	}

	public static void schedulePoll(Context context) {
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent();
		intent.setAction(pollAction);
		// cancelPoll must build an equal intent with the same request code so that its
		// PendingIntent matches this one.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 11, intent, 11);
		// The first alarm is due immediately, and RTC_WAKEUP wakes the device for each one.
		manager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), pollInterval, pendingIntent);
	}

	void pollMessages(Handler handler) {
		// With no network there is no request and no retry.
		if (!AntiScanUtils.isNetworkAvailable(context))
			return;
		
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		HttpDownloader tread = new PollTask(this);
		boolean result = tread.download(pollUrl(), 60 * 1000, os);
		// The first retry waits 2000 ms plus up to 999 ms of jitter, and the wait doubles each
		// time, e.g. 2500, 5000 and 10000 ms, so at most four downloads are tried.
		long wait = 2000;
		Random rand = new Random();
		wait += rand.nextInt(1000);
		
		for(int i = 0; i < 3; ++i) {
			if(result) break;
			try {
				Thread.sleep(wait);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// A failed try may have written part of a body; each retry starts from an empty buffer.
			os.reset();
			result = tread.download(pollUrl(), 60 * 1000, os);
			wait *= 2;
		}
		
		// A failed final try is only logged; its bytes are never posted, because the post below
		// also requires success.
		if(!result)
			Log.i("tqtest", "try 4 times poll msg,  fail");
		String msg = os.toString();
		
		try {
			os.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// An empty body is treated as nothing to deliver.
		if(result && !TextUtils.isEmpty(msg)) {
			Message message = handler.obtainMessage(0);
			message.obj = msg;
			handler.sendMessage(message);
		}
	}
	
	public static void cancelPoll(Context context) {
	    AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	    Intent intent = new Intent();
	    intent.setAction(pollAction);
	    PendingIntent sender = PendingIntent.getBroadcast(context, 11, intent, 11);
	    // Removes the repeating alarm that schedulePoll set.
	    manager.cancel(sender);
	}
	
	@SuppressLint("HandlerLeak")
	public void start() {
		// new Handler() binds to the calling thread's Looper, so start must run on a thread that
		// has one; parsing then happens on that thread.
		final Handler handler = new PollHandler(this);
		Thread thread = new Thread(new PollRunnable(this, handler));
		thread.start();
	}
	
}
