/*
 * Runs an online check of the stored serial on a background thread and reports the outcome to the
 * handler's thread as message 1, 2 or 3. Result 1 marks the serial as accepted. Results 2 to 8
 * mark the stored serial invalid and clear it. Any other result only reports failure. In every
 * branch, the outcome is saved once more after the branch ends.
 */
package jp.velberia.kmsplus;

import android.os.Handler;
import android.util.Log;

import java.util.Arrays;

class AuthCheckThread extends Thread {
    final NewMainActivity activity;
    private final Handler handler;

    AuthCheckThread(NewMainActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        boolean saveSucc = true;
        AppPreferences appPreferences = AppPreferences.getInstance(activity.getBaseContext());
        int authResult = AuthUtils.onlineAuth(activity.getBaseContext(), appPreferences.getAuthCode());
        Log.d("NewMainActivity", "online auth, result:" + authResult);
        // 1 accepts the serial; 2 to 8 clear the stored serial
        if (authResult == 1) {
            AuthUtils.saveAuthResult(activity.getBaseContext(), appPreferences.getAuthCode(), true);
            handler.sendEmptyMessage(1);

        } else if (Arrays.asList(new Integer[] {
                2, 3, 4, 5, 6, 7, 8
        }).contains(authResult)) {
            // The state is cleared before message 2 is sent. That message makes AuthResultHandler
            // send the user to the serial screen.
            appPreferences.setAuthCodeState(false);
            appPreferences.setAuthCode("");
            saveSucc = false;
            handler.sendEmptyMessage(2);

        } else {
            saveSucc = false;
            handler.sendEmptyMessage(3);
        }

        // This runs after every branch. In the 2 to 8 branch, getAuthCode is read again after
        // being set to "" above, so failure is saved against that cleared value. In the success
        // branch, true is saved a second time.
        AuthUtils.saveAuthResult(activity.getBaseContext(), appPreferences.getAuthCode(), saveSucc);
    }
};
