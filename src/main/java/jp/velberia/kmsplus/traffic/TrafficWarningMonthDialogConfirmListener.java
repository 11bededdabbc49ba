/*
 * Confirm button handler for TrafficWarningMonthDialog: it opens network settings through the
 * traffic manager, then cancels the alert and calls finish.
 */
package jp.velberia.kmsplus.traffic;

import android.view.View;

class TrafficWarningMonthDialogConfirmListener implements View.OnClickListener {
    final TrafficWarningMonthDialog dialog;

    TrafficWarningMonthDialogConfirmListener(TrafficWarningMonthDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        TrafficDefenseManager.getInstance(dialog.getBaseContext()).openNetworkSettings();
        dialog.alertDialog.cancel();
        dialog.finish();
    }

}
