/*
 * Dialog click handler that finishes the PhishingActivity it was built with, whichever button was
 * pressed, and leaves the dialog alone.
 */
package jp.velberia.kmsplus.phishing;

import android.content.DialogInterface;

class FinishActivityListener implements DialogInterface.OnClickListener {
    final PhishingActivity activity;
    
    FinishActivityListener(PhishingActivity phishingActivity) {
        this.activity = phishingActivity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
