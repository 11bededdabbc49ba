package jp.velberia.kmsplus.phishing;

import android.util.Log;

import jp.velberia.kmsplus.billing.util.BillingResult;
import jp.velberia.kmsplus.billing.util.Purchase;
import jp.velberia.kmsplus.billing.util.PurchaseListener;

/**
 * Handles the end of a purchase flow for the "phishing" item.
 */
class PurchaseFinishedListener implements PurchaseListener {
    final PhishingActivity activity;

    PurchaseFinishedListener(PhishingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchaseFinished(BillingResult result, Purchase purchase) {
        // if we were disposed of in the meantime, quit.
        if (activity.billingHelper == null) return;

        if (result.isFailure()) {
            // 7 and -1011 are treated as an already owned option;
            // the owned items are queried again to confirm the purchase
            if (result.getResponse() == 7
                    || result.getResponse() == -1011) {
                activity.showAlert("購入済みです");
                activity.billingHelper.queryInventory(activity.inventoryListener);
            } else {
                activity.showAlert("購入がキャンセルされました");
            }
            return;
        }

        // An unverified purchase leaves the list unchanged and shows no message.
        if (!activity.billingHelper.verifyPurchase(purchase)) {
            return;
        }

        Log.d(activity.logTag, "Purchase successful.");

        // Other SKUs pass verification here but change nothing.
        if (purchase.getSku().equals("phishing")) {
            Log.d(activity.logTag, "Purchase is phishing option.");
            // Premium upgrade bought
            activity.settings.setUpgradePhishing(true);
            activity.updateListState(true);
        }
    }
}
