// Stand-in for Play in-app billing: purchase flow callback.
package jp.velberia.kmsplus.billing.util;

public interface PurchaseListener {
    void onPurchaseFinished(BillingResult result, Purchase purchase);
}
