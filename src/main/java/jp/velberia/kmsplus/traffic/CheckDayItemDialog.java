/*
 * CheckDayDialog that also keeps the TrafficCheckDayItem row that opened it.
 */
package jp.velberia.kmsplus.traffic;

import android.app.Activity;

class CheckDayItemDialog extends CheckDayDialog {
    final TrafficCheckDayItem item;

    CheckDayItemDialog(TrafficCheckDayItem item, Activity activity) {
        super(activity);
        this.item = item;
    }

}
