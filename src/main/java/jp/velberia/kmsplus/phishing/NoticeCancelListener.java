/*
 * View click handler that cancels PhishingNoticeActivity's dialog, drops the reference to it and
 * finishes the activity. The dialog field must be non-null when clicked.
 */
package jp.velberia.kmsplus.phishing;

import android.view.View;

class NoticeCancelListener implements View.OnClickListener {
    final PhishingNoticeActivity activity;
    
    NoticeCancelListener(PhishingNoticeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        activity.dialog.cancel();
        activity.dialog = null;
        activity.finish();
    }
}
