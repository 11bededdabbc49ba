/*
 * Starts the in-app purchase of the "applock" product when the user confirms a dialog in
 * AppLockPwdActivity. It passes three gates in order: the app variant must be allowed, the
 * standard variant must hold a usable auth code, and the network must be connected. Only then are
 * the activity's licenseChecker and licenseCallback handed to the purchase flow.
 */
package jp.velberia.kmsplus.appLock;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import jp.velberia.kmsplus.AppPreferences;
import jp.velberia.kmsplus.AppUtils;
import jp.velberia.kmsplus.AppVariant;

class AppLockConfirmListener implements DialogInterface.OnClickListener {

    final AppLockPwdActivity activity;

    AppLockConfirmListener(AppLockPwdActivity ac) {
        activity = ac;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The purchase proceeds when isStandard, isVariant100Range or isVariant200Range holds, or
        // when isVariant300Or310 holds while isVariant215 does not. Any other variant returns here
        // with no dialog or message.
        if (!AppVariant.isStandard()
                && !AppVariant.isVariant100Range()
                && !AppVariant.isVariant200Range()
                && !(AppVariant.isVariant300Or310() && !AppVariant
                        .isVariant215())) {
            return;
        }
        AppPreferences prefs = AppPreferences.getInstance(activity
                .getBaseContext());
        // if don't have authcode yet, don't allow new purchase
        if ((TextUtils.isEmpty(prefs.getAuthCode()) ||
                prefs.isOnlineAuthExpired() && !prefs.isAuthCodeState())
                && AppVariant.isStandard()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    activity);
            builder.setMessage("アプリロック機能を利用するためにはまずシリアルを購入して下さい");
            builder.setNeutralButton("OK", new SerialNoticeListener(this));
            builder.create().show();
            return;
        }
        if (!AppUtils.isNetworkConnected(activity)) {
            activity.showAlert("ネットワーク接続状態をご確認ください");
            return;
        }
        // The payload from licenseChecker travels with the product id and 10002, and the outcome
        // is delivered to activity.licenseCallback.
        String payload = activity.licenseChecker
                .getPayload(activity);
        activity.licenseChecker.launchPurchaseFlow(
                activity,
                "applock",
                10002,
                activity.licenseCallback,
                payload);
    }
}
