package jp.velberia.kmsplus.appLock;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Background watcher of the app lock: polls the app in front and opens the lock overlay
 * (AppLockLayerActivity, extra "pkg") over a locked one. The locked list is reloaded by
 * LockSettingObserver whenever AppLockDatabase reports a change.
 */
public class AppLockManager {

	static final long interval = 500;

	Context context;
	ArrayList lockedPackages = new ArrayList();
	boolean debug = false;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final LockSettingObserver observer = new LockSettingObserver(this, handler);
	private final Runnable refresher = new LockRefreshRunnable(this);
	private boolean running = false;

	public AppLockManager(Context context) {
		this.context = context;
	}

	public void start() {
		lockedPackages = new AppLockDatabase(context).queryLockedPackages();
		context.getContentResolver().registerContentObserver(
				Uri.parse("content://com.tq.phonsafe/app_lock"), false, observer);
		running = true;
		handler.post(refresher);
	}

	public void stop() {
		running = false;
		handler.removeCallbacks(refresher);
		context.getContentResolver().unregisterContentObserver(observer);
	}

	public boolean isRunning() {
		return running;
	}

	/**
	 * One poll: a locked package in front opens the overlay unless it is the one just unlocked;
	 * any other app in front (but this one) ends that unlock.
	 */
	void refresh() {
		if (!running)
			return;
		String top = getTopPackage();
		if (top != null && !top.equals(AppLockStatus.unlockedPackage)) {
			if (lockedPackages.contains(top)) {
				if (debug)
					Log.i("tqtest", "lock " + top);
				Intent intent = new Intent(context, AppLockLayerActivity.class);
				intent.putExtra("pkg", top);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else if (!top.equals(context.getPackageName())) {
				AppLockStatus.unlockedPackage = null;
			}
		}
		handler.postDelayed(refresher, interval);
	}

	private String getTopPackage() {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null)
			return null;
		return tasks.get(0).topActivity.getPackageName();
	}
}
