/*
 * View click handler that cancels and clears PhishingNoticeActivity's dialog. It then calls
 * BrowserNavigator.navigateToBlank with the activity and the browserPackages entry selected by its
 * what field, but without finishing the activity.
 */
package jp.velberia.kmsplus.phishing;

import android.view.View;

class NoticeOpenUrlListener implements View.OnClickListener {
    final PhishingNoticeActivity activity;
    
    NoticeOpenUrlListener(PhishingNoticeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        activity.dialog.cancel();
        activity.dialog = null;
        BrowserNavigator.navigateToBlank(activity, (String) BookmarkObserver.browserPackages.get(activity.what));
    }
}
