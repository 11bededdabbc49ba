/*
 * Input callback that stores the value and unit as the base traffic preferences, then starts a
 * TrafficMonthRefreshThread so checkTraffic runs off the calling thread.
 */
package jp.velberia.kmsplus.traffic;

class TrafficMonthLimitListener implements TrafficInputCallback {
    final TrafficSettingActivity activity;

    TrafficMonthLimitListener(TrafficSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTrafficSet(long value, int unit) {
        TrafficPrefs.setBaseTraffic(activity.getBaseContext(), value);
        TrafficPrefs.setBaseTrafficUnit(activity.getBaseContext(), unit);
        // The preferences are saved before the thread starts, so the check sees the new base
        // traffic.
        TrafficMonthRefreshThread t = new TrafficMonthRefreshThread(this);
        t.start();
    }

}
