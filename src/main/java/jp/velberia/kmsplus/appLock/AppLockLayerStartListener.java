/*
 * Sends the user from the lock screen to the home screen. It does nothing when the activity's pkg
 * is empty.
 */
package jp.velberia.kmsplus.appLock;

import android.view.View;

class AppLockLayerStartListener implements View.OnClickListener {

    final AppLockLayerActivity activity;

    AppLockLayerStartListener(AppLockLayerActivity ac) {
        activity = ac;
    }

    @Override
    public void onClick(View v) {
        if (activity.pkg.isEmpty()) {
            return;
        }
        activity.goHome();
    }
}
