/*
 * Input callback that stores the value and unit as the monthly traffic preferences, then starts a
 * TrafficTotalRefreshThread so checkTraffic runs off the calling thread.
 */
package jp.velberia.kmsplus.traffic;

class TrafficTotalLimitListener implements TrafficInputCallback {
    final TrafficSettingActivity activity;

    TrafficTotalLimitListener(TrafficSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTrafficSet(long value, int unit) {
        TrafficPrefs.setMonthTraffic(activity.getBaseContext(), value);
        TrafficPrefs.setMonthTrafficUnit(activity.getBaseContext(), unit);
        // Both preferences are written before the thread starts, so the check reads the new
        // monthly values.
        TrafficTotalRefreshThread t = new TrafficTotalRefreshThread(this);
        t.start();
    }

}
