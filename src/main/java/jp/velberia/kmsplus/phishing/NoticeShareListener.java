/*
 * View click handler that passes PhishingNoticeActivity's url to AppUtils.sendFeedbackEmail,
 * leaving the dialog open and the activity running.
 */
package jp.velberia.kmsplus.phishing;

import android.view.View;

import jp.velberia.kmsplus.AppUtils;

class NoticeShareListener implements View.OnClickListener {
    final PhishingNoticeActivity activity;
    
    NoticeShareListener(PhishingNoticeActivity phishingNoticeActivity) {
        this.activity = phishingNoticeActivity;
    }
    
    @Override
    public void onClick(View view) {
        AppUtils.sendFeedbackEmail(activity, activity.url);
    }
}
