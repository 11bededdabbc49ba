/*
 * EditTrafficDialog for the daily limit that, when dismissed, refreshes the TrafficDayLimitItem
 * that opened it, so the row shows the stored value again.
 */
package jp.velberia.kmsplus.traffic;

import android.app.Activity;

class DayLimitValueDialog extends EditTrafficDialog {
    final TrafficDayLimitItem item;

    DayLimitValueDialog(TrafficDayLimitItem item, Activity owner, long baseTraffic, int unit, TrafficInputCallback listener) {
        super(owner, baseTraffic, unit, listener);
        this.item = item;
    }

    @Override
    protected void onDismissed() {
        item.refresh();
        super.onDismissed();
    }
}
