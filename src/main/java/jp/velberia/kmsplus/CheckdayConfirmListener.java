/*
 * Click handler for the check-day dialog's confirm button. It stores the parsed day as the log
 * show day, runs the dialog's onConfirm hook, then dismisses the dialog.
 */
package jp.velberia.kmsplus;

import android.view.View;

class CheckdayConfirmListener implements View.OnClickListener {
    final CheckdayDialog owner;
    CheckdayConfirmListener(CheckdayDialog owner) { this.owner = owner; }
    @Override
    public void onClick(View v) {

        int day = owner.getCheckDay();
        
        AppPreferences.getInstance(owner.activity.getBaseContext()).setAppLogShowDay(day);
        // Runs after the save, so an override that reads the preference sees the new day.
        owner.onConfirm();
        owner.dialog.dismiss();
    }
}
