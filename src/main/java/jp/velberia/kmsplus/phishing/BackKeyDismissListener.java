/*
 * Closes a dialog on the back key and finishes the PhishingNoticeActivity it holds, while other
 * keys return false and get default handling.
 */
package jp.velberia.kmsplus.phishing;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyDismissListener implements DialogInterface.OnKeyListener {
    final PhishingNoticeActivity activity;
    
    BackKeyDismissListener(PhishingNoticeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean handled;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            activity.finish();
            handled = true;
        } else {
            handled = false;
        }
        // Returning true consumes the back key, so the dialog's own back handling does not also
        // run.
        return handled;
    }
}
