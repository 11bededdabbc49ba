// Stand-in for Play in-app billing: inventory query callback.
package jp.velberia.kmsplus.billing.util;

public interface InventoryListener {
    void onInventoryQueried(BillingResult result, Inventory inventory);
}
