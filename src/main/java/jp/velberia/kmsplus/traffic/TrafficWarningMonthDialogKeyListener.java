/*
 * Key listener for TrafficWarningMonthDialog that closes it on the Back key.
 */
package jp.velberia.kmsplus.traffic;

import android.content.DialogInterface;
import android.view.KeyEvent;

class TrafficWarningMonthDialogKeyListener implements DialogInterface.OnKeyListener {
    final TrafficWarningMonthDialog dialog;

    TrafficWarningMonthDialogKeyListener(TrafficWarningMonthDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The parameter dialog is the DialogInterface; this.dialog is the
            // TrafficWarningMonthDialog that gets finished. Returning true consumes Back, and
            // other keys return false.
            dialog.dismiss();
            this.dialog.finish();
            return true;
        }
        return false;
    }

}
