/*
 * Fills the notification list off the UI thread. doInBackground reads the stored push list and
 * publishes each entry in turn. onProgressUpdate runs on the UI thread, remaps each entry and
 * appends it to the activity's notifications, refreshing the adapter after every row. A null list
 * adds nothing.
 */
package jp.velberia.kmsplus.push;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.List;

class LoadNotificationsTask extends AsyncTask<Void, HashMap<String, ?>, Void> {
	final ViewNotificationActivity activity;
	LoadNotificationsTask(ViewNotificationActivity activity) {
		this.activity = activity;
	}
	protected Void loadNotifications(Void... unused) {
		List<HashMap<String, String>> pushList = PushDataStore.getPushList(activity);
		if(pushList!=null) {
			for(HashMap<String, String> item : pushList) {
				publishProgress(item);
			}
		}
		return null;
	}

	protected void addRow(HashMap<String, ?>... progress) {
		super.onProgressUpdate(progress);
		HashMap<String, Object> one = new HashMap<String, Object>();
		// Renames stored keys to the row keys: id becomes _id and date becomes time, and a missing
		// key stores null.
		one.put("_id", progress[0].get("id"));
		one.put("title", progress[0].get("title"));
		one.put("content", progress[0].get("content"));
		one.put("time", progress[0].get("date"));
		one.put("destination", progress[0].get("destination"));
		one.put("type", progress[0].get("type"));
		activity.notifications.add(one);
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	protected Void doInBackground(Void... params) {
		return loadNotifications(params);
	}

	@Override
	protected void onProgressUpdate(HashMap<String, ?>... progress) {
		addRow(progress);
	}

}
