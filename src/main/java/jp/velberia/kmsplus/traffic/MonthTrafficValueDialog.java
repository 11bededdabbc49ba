/*
 * EditTrafficDialog for the monthly traffic value that, when dismissed, refreshes the
 * TrafficMonthItem that opened it, so the row shows the stored value again.
 */
package jp.velberia.kmsplus.traffic;

import android.app.Activity;

class MonthTrafficValueDialog extends EditTrafficDialog {
    final TrafficMonthItem item;

    MonthTrafficValueDialog(TrafficMonthItem item, Activity owner, long baseTraffic, int unit, TrafficInputCallback listener) {
        super(owner, baseTraffic, unit, listener);
        this.item = item;
    }

    @Override
    protected void onDismissed() {
        item.refresh();
        super.onDismissed();
    }
}
