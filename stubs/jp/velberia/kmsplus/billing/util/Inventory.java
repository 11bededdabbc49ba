// Stand-in for Play in-app billing: the items the user owns.
package jp.velberia.kmsplus.billing.util;

/** Owned items: none while unpaid; every SKU when a test has set {@link BillingHelper#paid}. */
public class Inventory {
    private final boolean paid;
    private final String payload;

    Inventory(boolean paid, String payload) {
        this.paid = paid;
        this.payload = payload;
    }

    /** The owned purchase of the SKU, or null. */
    public Purchase getPurchase(String sku) {
        return paid ? new Purchase(sku, payload) : null;
    }
}
