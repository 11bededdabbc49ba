/*
 * Cancel button handler for TrafficWarningDialog: it cancels the alert, then calls finish on the
 * dialog.
 */
package jp.velberia.kmsplus.traffic;

import android.view.View;

class TrafficWarningDialogCancelListener implements View.OnClickListener {
    final TrafficWarningDialog dialog;

    TrafficWarningDialogCancelListener(TrafficWarningDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.alertDialog.cancel();
        dialog.finish();
    }

}
