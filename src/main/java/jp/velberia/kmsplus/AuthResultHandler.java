/*
 * Receives the codes sent by AuthCheckThread and updates the main screen. Codes 1 and 3 refresh
 * the trial-day tip with false. Code 2 shows a toast saying serial authentication failed, opens
 * the online auth screen and finishes the main activity.
 */
package jp.velberia.kmsplus;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class AuthResultHandler extends Handler {
    final NewMainActivity activity;

    AuthResultHandler(NewMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 1) {
            activity.updateTryDayTip(false);
        }

        if (message.what == 2) {
            activity.showToast("シリアルの認証に失敗しました。");
            Intent intent = new Intent(activity.getBaseContext(), OnlineAuthActivity.class);
            activity.startActivity(intent);
            // Finishing after startActivity removes the main activity from the back stack, so back
            // from the auth screen does not return to it.
            activity.finish();
        }

        if (message.what == 3) {
            activity.updateTryDayTip(false);
        }
    }
};
