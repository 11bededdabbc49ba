/*
 * Dialog handler that starts the in-app purchase of "premium" when the app variant allows it. For
 * the standard edition, it first requires a stored auth code that has not expired, unless the
 * auth-code state flag is set; otherwise it shows a dialog leading to online authentication. Every
 * allowed variant then needs a network connection before launchPurchaseFlow is called with request
 * code 10001.
 */
package jp.velberia.kmsplus.appManager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import jp.velberia.kmsplus.AppPreferences;
import jp.velberia.kmsplus.AppUtils;
import jp.velberia.kmsplus.AppVariant;

class PurchaseClickListener implements DialogInterface.OnClickListener {
    final PermissionActivityX activity;

    PurchaseClickListener(PermissionActivityX activityX) {
        this.activity = activityX;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // && binds tighter than ||, so the last term reads as isVariant300Or310() and not
        // isVariant215(). For any variant outside these, the tap does nothing.
        if (AppVariant.isStandard() || AppVariant.isVariant100Range() || AppVariant.isVariant200Range() || AppVariant.isVariant300Or310() && !AppVariant.isVariant215()) {
            AppPreferences prefs = AppPreferences.getInstance(this.activity.getBaseContext());
            // the standard edition needs a valid serial before purchasing
            if ((TextUtils.isEmpty(prefs.getAuthCode()) || prefs.isOnlineAuthExpired() && !prefs.isAuthCodeState()) && AppVariant.isStandard()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                builder.setMessage("プライバシー管理機能を利用するためにはまずシリアルを購入して下さい");
                builder.setNeutralButton("OK", new OpenAuthClickListener(this));
                builder.create().show();
                return;
            }
            if (AppUtils.isNetworkConnected(this.activity)) {
                String developerPayload = this.activity.buildPayload(this.activity);
                this.activity.billing.launchPurchaseFlow(this.activity, "premium", 10001, this.activity.payload, developerPayload);
                return;
            }
            // Without a connection, only a message is shown and no purchase starts.
            this.activity.showMessage("ネットワーク接続状態をご確認ください");
        }

    }
}
