/*
 * Saves a warning checkbox change in preferences for TrafficWarningMonthDialog, choosing the month
 * or day entries by its warnType; the dialog serves as the Context.
 */
package jp.velberia.kmsplus.traffic;

import android.widget.CompoundButton;

class TrafficWarningMonthDialogSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final TrafficWarningMonthDialog dialog;

    TrafficWarningMonthDialogSwitchListener(TrafficWarningMonthDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton cb, boolean check) {
        // warnType 1 stores the month flag, 2 the day flag, and any other value is ignored.
        switch (dialog.warnType) {
            case 1:
                TrafficPrefs.setMonthWarnCb(dialog, check);
                // The current time is stored only when the box is checked; unchecking keeps the
                // earlier time as it was.
                if (check) {
                    TrafficPrefs.setMonthWarnCbTime(dialog, Long.valueOf(System.currentTimeMillis()));
                }
                break;
            case 2:
                TrafficPrefs.setDayWarnCb(dialog, check);
                if (check) {
                    TrafficPrefs.setDayWarnCbTime(dialog, System.currentTimeMillis());
                }
                break;
            default:
                break;
        }
    }
}
