/*
 * Polls traffic on a background thread: each round calls checkTraffic, publishes getTrafficRecord,
 * then sleeps 20 seconds. onProgressUpdate runs on the UI thread, calling updateTraffic and then
 * initChart. stop only sets a volatile flag, so the loop ends at its next check, up to one sleep
 * later.
 */
package jp.velberia.kmsplus.traffic;

import android.os.AsyncTask;
import android.util.Log;

class TrafficPollTask extends AsyncTask<Void, TrafficRecord, Void> {
	
	final TrafficDefenseActivity activity;
	private volatile boolean stopped = false;


	TrafficPollTask(TrafficDefenseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected Void doInBackground(Void... arg0) {
		Log.d("UpdateTask", "update thread start");

		while (!stopped) {
            jp.velberia.kmsplus.LogUtil.debug(activity.logTag, "aty  update traffic");
            activity.trafficManager.checkTraffic();
			// Rechecks the flag so nothing is published once stop was called during the check.
			if (stopped) {
				break;
			}
			TrafficRecord record = activity.trafficManager.getTrafficRecord();
			publishProgress(record);
			try {
				// An interrupt only cuts this sleep short; polling continues until stop is called.
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				// keep polling until stopped
			}
		}
		Log.d("UpdateTask", "update thread finish");
		return null;
	}

	public void stop() {
		this.stopped = true;
	}

	@Override
	protected void onProgressUpdate(TrafficRecord... values) {
		super.onProgressUpdate(values);
		activity.updateTraffic(values[0]);
		activity.initChart();
	}
}
