/*
 * Input callback for the daily limit: it stores the value and unit in preferences, then starts a
 * TrafficDayRefreshThread so checkTraffic runs off the calling thread.
 */
package jp.velberia.kmsplus.traffic;

class TrafficDayLimitListener implements TrafficInputCallback {
    final TrafficSettingActivity activity;

    TrafficDayLimitListener(TrafficSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTrafficSet(long value, int unit) {
        TrafficPrefs.setDayLimitTraffic(activity.getBaseContext(), value);
        TrafficPrefs.setDayLimitTrafficUnit(activity.getBaseContext(), unit);
        // The preferences are written before the thread starts, so the check reads the new limit.
        TrafficDayRefreshThread t = new TrafficDayRefreshThread(this);
        t.start();
    }

}
