/*
 * Handles the billing inventory query and decides whether the "premium" upgrade is active. A
 * failed query falls back to the stored upgrade flag in prefs. A successful query grants premium
 * if a verified "premium" purchase exists or the flag is already set, then updates the screen
 * through setPremiumState. Nothing happens once billing has been cleared on the activity.
 */
package jp.velberia.kmsplus.appManager;

import android.util.Log;

import jp.velberia.kmsplus.billing.util.BillingResult;
import jp.velberia.kmsplus.billing.util.Inventory;
import jp.velberia.kmsplus.billing.util.Purchase;

class InventoryListener implements jp.velberia.kmsplus.billing.util.InventoryListener {
    final PermissionActivityX activity;

    InventoryListener(PermissionActivityX permissionActivityX) {
        this.activity = permissionActivityX;
    }

    @Override
    public void onInventoryQueried(BillingResult billingResult, Inventory inventory) {
        Log.d("Billing", "Query inventory finished.");
        if (this.activity.billing != null) {
            if (billingResult.isFailure()) {
                this.activity.setPremiumState(this.activity.prefs.getUpgradePrivacy(false));
            } else {
                Log.d("Billing", "Query inventory was successful.");
                Purchase purchase = inventory.getPurchase("premium");
                // For example, with no purchase but a stored flag of true, premium is still true;
                // with neither, premium is false.
                this.activity.premium = (purchase != null && PermissionActivityX.verifyPurchase(this.activity, purchase)) || this.activity.prefs.getUpgradePrivacy(false);
                Log.d("Billing", new StringBuilder("User is ").append(this.activity.premium ? "PREMIUM" : "NOT PREMIUM").toString());
                Log.d("Billing", this.activity.buildPayload(this.activity));
                this.activity.setPremiumState(this.activity.premium);
                // This listener only ever sets the stored flag to true, so once premium is
                // granted, a later failed query still restores it.
                if (this.activity.premium) {
                    this.activity.prefs.setUpgradePrivacy(true);
                }
            }
        }
    }
}
