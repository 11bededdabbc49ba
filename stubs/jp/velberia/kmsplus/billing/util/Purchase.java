// Stand-in for Play in-app billing: one owned item.
package jp.velberia.kmsplus.billing.util;

/** An owned in-app item with the developer payload it was bought with. */
public class Purchase {
    private final String sku;
    private final String developerPayload;

    public Purchase(String sku, String developerPayload) {
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
