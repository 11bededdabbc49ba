/*
 * Reacts to billing setup for AppLockPwdActivity. On failure it disables PIN input and the OK
 * button, grays the layout, and shows an error dialog whose button closes the activity. On success
 * it starts the inventory query handled by licenseListener.
 */
package jp.velberia.kmsplus.appLock;

import android.app.AlertDialog;
import android.graphics.Color;
import android.util.Log;

import jp.velberia.kmsplus.billing.util.BillingResult;
import jp.velberia.kmsplus.billing.util.SetupListener;

class SetupFinishedListener implements SetupListener {

    final AppLockPwdActivity activity;

    SetupFinishedListener(AppLockPwdActivity ac) {
        activity = ac;
    }

    @Override
    public void onSetupFinished(BillingResult result) {
        Log.d(activity.logTag, "Setup finished.");
        if (!result.isSuccess()) {
            activity.pwdInput.setEnabled(false);
            activity.topLayout.setBackgroundColor(Color.GRAY);
            activity.okButton.setBackgroundColor(Color.parseColor("#626262"));
            activity.okButton.setEnabled(false);
            // The cancel button is only recolored, not disabled.
            activity.cancelButton.setBackgroundColor(Color.parseColor("#626262"));

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage("アカウント認証エラーです");
            builder.setNeutralButton("OK", new DialogDismissListener(this));
            builder.show();
            return;
        }
        // No query is started once licenseChecker has been cleared.
        if (activity.licenseChecker == null)  {
            return;
        } else {
            activity.licenseChecker.queryInventory(activity.licenseListener); // 异步查询
        }
    }
}
