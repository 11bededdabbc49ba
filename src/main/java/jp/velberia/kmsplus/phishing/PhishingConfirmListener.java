/*
 * Handles a dialog click from PhishingActivity by picking one of three outcomes for eligible app
 * variants: a prompt leading to online authentication, the purchase flow for the "phishing" item,
 * or a network alert. Variants that fail the first check get no response at all.
 */
package jp.velberia.kmsplus.phishing;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import jp.velberia.kmsplus.AppPreferences;
import jp.velberia.kmsplus.AppUtils;
import jp.velberia.kmsplus.AppVariant;

class PhishingConfirmListener implements DialogInterface.OnClickListener {
    final PhishingActivity activity;
    
    PhishingConfirmListener(PhishingActivity phishingActivity) {
        this.activity = phishingActivity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // && binds tighter than ||, so isVariant215 only narrows the 300/310 case, while standard,
        // 100-range and 200-range variants pass regardless.
        if (AppVariant.isStandard() || AppVariant.isVariant100Range() || AppVariant.isVariant200Range() || AppVariant.isVariant300Or310() && !AppVariant.isVariant215()) {
            AppPreferences prefs = AppPreferences.getInstance(activity.getBaseContext());
            // The prompt needs the standard variant plus either an empty auth code or an expired
            // online auth while not in auth-code state, and every other eligible variant goes
            // straight to the network check.
            if ((TextUtils.isEmpty(prefs.getAuthCode()) || prefs.isOnlineAuthExpired() && !prefs.isAuthCodeState()) && AppVariant.isStandard()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("アプリロック機能を利用するためにはまずシリアルを購入して下さい");
                builder.setNeutralButton("OK", new AuthRedirectListener(this));
                AlertDialog authDialog = builder.create();
                authDialog.show();
            } else if (AppUtils.isNetworkConnected(activity)) {
                // The payload comes from the billing helper and is handed back unchanged as the
                // last launchPurchaseFlow argument.
                String base64Key = activity.billingHelper.getPayload(activity);
                activity.billingHelper.launchPurchaseFlow(activity, "phishing", 10003, activity.purchaseListener, base64Key);
            } else {
                activity.showAlert("ネットワーク接続状態をご確認ください");
            }
        }
    }
}
