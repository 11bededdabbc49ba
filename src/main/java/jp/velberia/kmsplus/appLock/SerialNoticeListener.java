package jp.velberia.kmsplus.appLock;

import android.content.DialogInterface;
import android.content.Intent;

import jp.velberia.kmsplus.OnlineAuthActivity;

class SerialNoticeListener implements DialogInterface.OnClickListener {

    final AppLockConfirmListener listener;

    SerialNoticeListener(AppLockConfirmListener l) {
        listener = l;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Opens the serial screen; the purchase is not retried afterwards.
        Intent intent = new Intent();
        intent.setClass(listener.activity.getBaseContext(), OnlineAuthActivity.class);
        listener.activity.startActivity(intent);
    }
}
