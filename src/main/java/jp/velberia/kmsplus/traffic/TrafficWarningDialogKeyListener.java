/*
 * Key listener for TrafficWarningDialog that closes it on the Back key.
 */
package jp.velberia.kmsplus.traffic;

import android.content.DialogInterface;
import android.view.KeyEvent;

class TrafficWarningDialogKeyListener implements DialogInterface.OnKeyListener {
    final TrafficWarningDialog dialog;

    TrafficWarningDialogKeyListener(TrafficWarningDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The parameter dialog is the DialogInterface; this.dialog is the TrafficWarningDialog
            // that gets finished. Returning true consumes Back, and any other key returns false.
            dialog.dismiss();
            this.dialog.finish();
            return true;
        }
        return false;
    }

}
