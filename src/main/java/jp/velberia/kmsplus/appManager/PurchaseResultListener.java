/*
 * Handles the outcome of the purchase flow. A failure either reports the item as already owned and
 * re-queries the inventory, or reports cancellation. A success is acted on only if verifyPurchase
 * accepts it, and only the "premium" SKU sets the stored upgrade flag and switches the screen to
 * premium. Nothing is done once billing has been cleared on the activity.
 */
package jp.velberia.kmsplus.appManager;

import android.util.Log;

import jp.velberia.kmsplus.billing.util.BillingResult;
import jp.velberia.kmsplus.billing.util.Purchase;
import jp.velberia.kmsplus.billing.util.PurchaseListener;

class PurchaseResultListener implements PurchaseListener {
    final PermissionActivityX activity;

    PurchaseResultListener(PermissionActivityX permissionActivityX) {
        this.activity = permissionActivityX;
    }

    @Override
    public void onPurchaseFinished(BillingResult result, Purchase purchase) {
        if (this.activity.billing != null) {
            if (result.isFailure()) {
                // these responses mean the item is already owned
                if (result.getResponse() == 7 || result.getResponse() == -1011) {
                    this.activity.showMessage("購入済みです");
                    // the owned purchase is verified through the inventory query
                    this.activity.billing.queryInventory(this.activity.skuList);
                    return;
                }
                this.activity.showMessage("購入がキャンセルされました");
            } else if (PermissionActivityX.verifyPurchase(this.activity, purchase)) {
                Log.d("Billing", "Purchase successful.");
                if (purchase.getSku().equals("premium")) {
                    Log.d("Billing", "Purchase is private option.");
                    this.activity.prefs.setUpgradePrivacy(true);
                    this.activity.setPremiumState(true);
                }
            }
        }
    }
}
