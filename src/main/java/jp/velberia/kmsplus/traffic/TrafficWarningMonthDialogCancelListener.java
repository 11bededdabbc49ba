/*
 * Cancel button handler for TrafficWarningMonthDialog: it cancels the alert, then calls finish on
 * the dialog.
 */
package jp.velberia.kmsplus.traffic;

import android.view.View;

class TrafficWarningMonthDialogCancelListener implements View.OnClickListener {
    final TrafficWarningMonthDialog dialog;

    TrafficWarningMonthDialogCancelListener(TrafficWarningMonthDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.alertDialog.cancel();
        dialog.finish();
    }

}
