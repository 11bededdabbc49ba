/*
 * Handles the end of a purchase flow for AppLockPwdActivity. It shows a message on failure,
 * re-queries the inventory when the product is already owned, and unlocks input after a verified
 * "applock" purchase.
 */
package jp.velberia.kmsplus.appLock;

import android.util.Log;

import jp.velberia.kmsplus.billing.util.BillingResult;
import jp.velberia.kmsplus.billing.util.Purchase;
import jp.velberia.kmsplus.billing.util.PurchaseListener;

// In AppLockPwdActivity
class PurchaseResultListener implements PurchaseListener {

    final AppLockPwdActivity activity;

    PurchaseResultListener(AppLockPwdActivity ac) {
        activity = ac;
    }

    @Override
    public void onPurchaseFinished(BillingResult result, Purchase purchase) {
        if (activity.licenseChecker == null) {
            return;
        }
        if (result.isFailure()) {
            // Responses 7 and -1011 are treated as already owned, so the inventory is queried
            // again through licenseListener. Any other failure shows the cancellation message.
            if (result.getResponse() == 7 || result.getResponse() == -1011) {
                // "已经购买"
                activity.showAlert("購入済みです");
                activity.licenseChecker.queryInventory(activity.licenseListener);
            } else {
                activity.showAlert("購入がキャンセルされました");
            }
            return;
        } else if (activity.licenseChecker.verifyPurchase(purchase)) {
            Log.d(activity.logTag, "Purchase successful.");
            // Only the "applock" product is saved locally and unlocks input.
            if (purchase.getSku().equals("applock")) {
                Log.d(activity.logTag, "Purchase is private option.");
                // remember the purchase locally
                activity.prefs.setUpgradeApplock(true);
                activity.updateInputState(true);
            }
        }
    }
}
