/*
 * Applies the owned-items query to the phishing screen. The list is enabled when the "phishing"
 * item is owned and verified, or when the stored upgrade flag is already set; otherwise it is
 * disabled and the purchase dialog is shown. On a failed query only the stored flag decides. A
 * premium result is written back so that bindHeader can unlock the list from the flag when there
 * is no network.
 */
package jp.velberia.kmsplus.phishing;

import android.util.Log;

import jp.velberia.kmsplus.billing.util.BillingResult;
import jp.velberia.kmsplus.billing.util.Inventory;
import jp.velberia.kmsplus.billing.util.InventoryListener;
import jp.velberia.kmsplus.billing.util.Purchase;

class InventoryQueryListener implements InventoryListener {
    final PhishingActivity activity;

    InventoryQueryListener(PhishingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInventoryQueried(BillingResult result, Inventory inventory) {
        Log.d(activity.logTag, "Query inventory finished.");

        // Have we been disposed of in the meantime? If so, quit.
        if (activity.billingHelper == null) return;

        // Is it a failure?
        if (result.isFailure()) {
            activity.updateListState(activity.settings.getUpgradePhishing(false));
            return;
        }

        Log.d(activity.logTag, "Query inventory was successful.");

        // Do we have the premium upgrade?
        Purchase phishingPurchase = inventory.getPurchase("phishing");
        // Example: no purchase but stored flag true gives premium; a purchase that fails
        // verification with the flag false gives not premium.
        activity.premium = (phishingPurchase != null && activity.billingHelper.verifyPurchase(phishingPurchase))
                || activity.settings.getUpgradePhishing(false);
        Log.d(activity.logTag, "User is " + (activity.premium ? "PREMIUM" : "NOT PREMIUM"));

        activity.updateListState(activity.premium);

        if(activity.premium) {
            // Only ever sets true; a missing purchase never clears a stored flag.
            activity.settings.setUpgradePhishing(true);
        }
    }
}
