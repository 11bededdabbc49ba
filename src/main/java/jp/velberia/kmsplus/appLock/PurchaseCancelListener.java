package jp.velberia.kmsplus.appLock;

import android.content.DialogInterface;

class PurchaseCancelListener implements DialogInterface.OnClickListener {

    final AppLockPwdActivity activity;

    PurchaseCancelListener(AppLockPwdActivity ac) {
        activity = ac;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Without the purchase the gate is closed.
        activity.finish();
    }
}
