/*
 * Confirm button handler for TrafficWarningDialog: it opens network settings through the traffic
 * manager, then cancels the alert and calls finish.
 */
package jp.velberia.kmsplus.traffic;

import android.view.View;

class TrafficWarningDialogConfirmListener implements View.OnClickListener {
    final TrafficWarningDialog dialog;

    TrafficWarningDialogConfirmListener(TrafficWarningDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        TrafficDefenseManager.getInstance(dialog.getBaseContext()).openNetworkSettings();
        dialog.alertDialog.cancel();
        dialog.finish();
    }

}
