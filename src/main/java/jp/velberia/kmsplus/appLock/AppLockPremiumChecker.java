/*
 * Receives the inventory result for AppLockPwdActivity, decides whether the app-lock option counts
 * as licensed, and enables or disables input to match. A licensed result is saved in preferences
 * so that later checks still pass.
 */
package jp.velberia.kmsplus.appLock;

import android.util.Log;

import jp.velberia.kmsplus.billing.util.BillingResult;
import jp.velberia.kmsplus.billing.util.Inventory;
import jp.velberia.kmsplus.billing.util.InventoryListener;
import jp.velberia.kmsplus.billing.util.Purchase;

// In AppLockPwdActivity
class AppLockPremiumChecker implements InventoryListener {

    final AppLockPwdActivity activity;

    AppLockPremiumChecker(AppLockPwdActivity ac) {
        activity = ac;
    }

    @Override
    public void onInventoryQueried(BillingResult result, Inventory inventory) {
        Log.d(activity.logTag, "Query inventory finished.");
        // Nothing is updated once licenseChecker has been cleared.
        if (activity.licenseChecker == null) {
            return;
        }
        if (result.isFailure()) {
            // On a failed query, the local upgrade flag alone decides the input state, and
            // licensed is left unchanged.
            activity.updateInputState(activity.prefs.getUpgradeApplock(false));
        } else {
            Log.d(activity.logTag, "Query inventory was successful.");
            Purchase applock = inventory.getPurchase("applock");
            // Licensed means a verified "applock" purchase exists or the local flag is already
            // set. For example, no purchase with the flag true still counts as premium.
            activity.licensed = (applock != null && activity.licenseChecker
                    .verifyPurchase(applock))
                    || activity.prefs.getUpgradeApplock(false);
            Log.d(activity.logTag, "User is " + (activity.licensed ? "PREMIUM" : "NOT PREMIUM"));
            activity.updateInputState(activity.licensed);
            // Once saved, the flag keeps the option unlocked even when a later query fails.
            if (activity.licensed) {
                // remember the purchase locally
                activity.prefs.setUpgradeApplock(true);
            }
        }
    }
}
