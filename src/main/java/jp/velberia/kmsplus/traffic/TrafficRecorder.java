/*
 * Tracks per-app network traffic in kilobytes by reading TrafficStats byte counters per uid and
 * merging them with the snapshot kept in a shared database. refreshTraffic lists the installed
 * apps and reads the stored snapshot. It then builds an updated entry per app in buildTrafficList
 * and writes the list back, holding the store from acquire to release. loadTrafficSnapshot only
 * reads. A preference holds a day marker so that daily totals can restart when the day changes.
 */
package jp.velberia.kmsplus.traffic;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class TrafficRecorder {
	private Context context = null;

	public TrafficRecorder(Context context) {
		this.context = context;
	}

	/**
	 * Adds received and sent bytes and divides by 1024; a -1 (unsupported) result from either
	 * counter counts as 0, so rx 2048 with tx -1 gives 2.0.
	 */
	private double getUidTraffic(int uid) {
		double totalTraffic = 0;

		long rx_data = TrafficStats.getUidRxBytes(uid);
		rx_data = (-1 == rx_data) ? 0 : rx_data;

		long tx_data = TrafficStats.getUidTxBytes(uid);
		tx_data = (-1 == tx_data) ? 0 : tx_data;

		totalTraffic = (rx_data + tx_data)/1024.0;

		return totalTraffic;
	}

	/**
	 * Returns null for a null or empty app list. With clearAll, every app gets action 1 and its
	 * current reading as the only baseline. Otherwise each app is merged with its stored entry and
	 * gets action 1 if it is new or action 2 if it is known.
	 */
	private List buildTrafficList(List<ApplicationInfo> aplist,
								  HashMap latestTraffic,
								  boolean clearAll, boolean wifiStatus) {
		List<ProcessTraffic> trafficList = null;
		PackageManager pm = null;
		int uid = -1;

		if ((null == aplist) || aplist.isEmpty()) {
			return trafficList = null;
		}

		trafficList = new ArrayList<ProcessTraffic>();
		pm = context.getPackageManager();

		// clear all stats
		if (clearAll) {
			Iterator itr = aplist.iterator();
			while (itr.hasNext()) {
				ProcessTraffic trafficInfo = new ProcessTraffic();
				ApplicationInfo info = (ApplicationInfo) itr.next();
				trafficInfo.packageName = info.packageName;
				trafficInfo.appName = pm.getApplicationLabel(info).toString();
                // add clear action flag
                trafficInfo.action = 1;
				// The recorder's own package is skipped in both branches, and so is any app whose
				// uid lookup throws.
				if (context.getPackageName().equals(trafficInfo.packageName)) {
					continue;
				}

				// package the info
				try {

					uid = context.getPackageManager()
							.getApplicationInfo(trafficInfo.packageName, 0).uid;
				} catch (Exception e) {
					e.printStackTrace();
					continue;
				}

				trafficInfo.lastTraffic = getUidTraffic(uid);
				trafficList.add(trafficInfo);
			}
		} else {
			// update traffic info
			// day flag will be reset if needed
			boolean sameDay = checkAndResetDaily();

			Iterator itr = aplist.iterator();
			while (itr.hasNext()) {
				ApplicationInfo info = (ApplicationInfo) itr.next();
				try {
					uid = context.getPackageManager()
							.getApplicationInfo(info.packageName, 0).uid;
				} catch (Exception e) {
					e.printStackTrace();

					continue;
				}

				ProcessTraffic trafficInfo = new ProcessTraffic();
				trafficInfo.packageName = info.packageName;
				trafficInfo.appName = pm.getApplicationLabel(info).toString();
				if (context.getPackageName().equals(trafficInfo.packageName)) {
					continue;
				}

				ProcessTraffic latestTrafficInfo = null;
				if(null != latestTraffic) {
					latestTrafficInfo = (ProcessTraffic) latestTraffic.get(trafficInfo.packageName);
				}

				// record the latest traffic
				double currentTraffic = getUidTraffic(uid);

				// new app
				if (null == latestTrafficInfo) {
					trafficInfo.action = 1;
				} else {
					// old app
					trafficInfo.action = 2;

					// set latest traffic
					trafficInfo.today3gTraffic = latestTrafficInfo.today3gTraffic;
					trafficInfo.month3gTraffic = latestTrafficInfo.month3gTraffic;
					trafficInfo.lastTraffic = latestTrafficInfo.lastTraffic;

                    // traffic info change
                    if (!sameDay) {
                        // On a new day the carried daily total restarts at 0, while the monthly
                        // total keeps its stored value.
                        trafficInfo.today3gTraffic = 0;
                    }

                    // month info
                    if (wifiStatus && (latestTrafficInfo.lastTraffic <= currentTraffic)) {

                        // Growth since the stored reading is added to both totals only when
                        // wifiStatus is true and the counter has not dropped. For example, a
                        // stored 500.0 and a current 800.0 add 300.0. A lower reading adds
                        // nothing.
                        trafficInfo.today3gTraffic = trafficInfo.today3gTraffic
                                + currentTraffic - latestTrafficInfo.lastTraffic;

                        trafficInfo.month3gTraffic = latestTrafficInfo.month3gTraffic
                                + currentTraffic - latestTrafficInfo.lastTraffic;
                    }
                }

                // The baseline always moves to the current reading, so the next refresh counts
                // only traffic that comes after this one.
                trafficInfo.lastTraffic = currentTraffic;

                trafficList.add(trafficInfo);
			}
		}

		return trafficList;
	}

	// returns false when the stored day differs from today (and resets it)
	private boolean checkAndResetDaily() {
		SharedPreferences preferences = context.getSharedPreferences("traffic",
				Context.MODE_PRIVATE);

		// A missing marker reads as 0, so the first call stores the current time and reports the
		// same day.
		long savedDayMarker = preferences.getLong("today", 0);
		if (0 == savedDayMarker) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putLong("today",
					System.currentTimeMillis());
			editor.commit();

			return true;
		}

		Calendar savedCalendar = Calendar.getInstance();
		savedCalendar.setTime(new Date(savedDayMarker));
		Calendar nowCalendar = Calendar.getInstance();

		// Days are compared only by DAY_OF_YEAR. The marker is rewritten only when that value
		// differs, so within one day it keeps the time of the first call.
		if (savedCalendar.get(Calendar.DAY_OF_YEAR) != nowCalendar.get(Calendar.DAY_OF_YEAR)) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putLong("today",
					System.currentTimeMillis());
			editor.commit();

			// day has changed
			return false;
		}

		return true;
	}

	public HashMap loadTrafficSnapshot() {
		HashMap latestTraffic = null;

		SharedTrafficStore store = SharedTrafficStore.getInstance(context.getApplicationContext());
		TrafficDatabaseHelper db = store.acquire();
		// Returns the same map that refreshTraffic merges with; buildTrafficList looks it up by
		// package name and expects ProcessTraffic values.
		latestTraffic = db.readProcessTraffic(System.currentTimeMillis());
		store.release();

		return latestTraffic;
	}

	public void refreshTraffic(boolean clearAll, boolean wifiStatus) {
		HashMap latestTraffic = null;

		PackageManager pm = context.getPackageManager();
		List<ApplicationInfo> aplist = pm.getInstalledApplications(0);

		// read from db to calculate latest traffic info
		SharedTrafficStore store = SharedTrafficStore.getInstance(context.getApplicationContext());
		// The helper is acquired once and released only after the write-back, so the read and the
		// write go through the same instance.
		TrafficDatabaseHelper db = store.acquire();
		latestTraffic = db.readProcessTraffic(System.currentTimeMillis());
		// merge...
		List trafficList = buildTrafficList(aplist, latestTraffic, clearAll, wifiStatus);

		// write back
		db.updateProcessTraffic(System.currentTimeMillis(), trafficList);
		store.release();
	}
}
