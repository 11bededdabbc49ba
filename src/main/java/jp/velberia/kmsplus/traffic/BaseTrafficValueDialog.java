/*
 * EditTrafficDialog for the base traffic value that, when dismissed, refreshes the
 * BaseTrafficSetItem that opened it, so the row shows the stored value again.
 */
package jp.velberia.kmsplus.traffic;

import android.app.Activity;

class BaseTrafficValueDialog extends EditTrafficDialog {
    final BaseTrafficSetItem item;

    BaseTrafficValueDialog(BaseTrafficSetItem item, Activity owner, long baseTraffic, int unit, TrafficInputCallback listener) {
        super(owner, baseTraffic, unit, listener);
        this.item = item;
    }

    @Override
    protected void onDismissed() {
        item.refresh();
        super.onDismissed();
    }
}
