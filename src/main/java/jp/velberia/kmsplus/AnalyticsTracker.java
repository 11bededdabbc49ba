/*
 * Wraps Google Analytics EasyTracker behind a lazily created singleton. Activity start and stop
 * are forwarded to EasyTracker, resume and pause do nothing, and sendAppView sends an app-view hit
 * tagged with the version group and name as custom dimensions 1 and 2.
 */
package jp.velberia.kmsplus;

import android.app.Activity;
import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;

public class AnalyticsTracker {
	private static AnalyticsTracker instance = null;

	private AnalyticsTracker() {
	}

	public static AnalyticsTracker getInstance() {
		// Creation is unsynchronised, so callers are expected on one thread, as the activity
		// lifecycle calls are.
		if (instance == null) {
			instance = new AnalyticsTracker();
		}
		return instance;
	}

	public void onActivityResume(Activity activity) {
	}

	public void onActivityPause(Activity activity) {
	}

	public void onActivityStart(Activity activity){
		EasyTracker.getInstance(activity).activityStart(activity);
	}

	public void onActivityStop(Activity activity) {
		EasyTracker.getInstance(activity).activityStop(activity);
	}

	public void sendAppView(Context context) {
		EasyTracker easyTracker = EasyTracker.getInstance(context);
		easyTracker.set(Fields.customDimension(1), VersionNames.getVersionGroup());
		easyTracker.set(Fields.customDimension(2), VersionNames.getVersionName());
		easyTracker.send(MapBuilder.createAppView().build());
	}
}
