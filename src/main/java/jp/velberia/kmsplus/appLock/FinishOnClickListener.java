/*
 * Closes AppLockPwdActivity when the attached view is clicked.
 */
package jp.velberia.kmsplus.appLock;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {

    final AppLockPwdActivity activity;

    FinishOnClickListener(AppLockPwdActivity ac) {
        activity = ac;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
