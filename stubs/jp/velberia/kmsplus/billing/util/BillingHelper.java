// Stand-in for Play in-app billing (no Play store here): always answers UNPAID unless a test sets paid.
package jp.velberia.kmsplus.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Billing helper of the app. Setup succeeds; the inventory holds no purchase and every purchase
 * flow ends as cancelled by the user. Only tests set {@link #paid}, which makes every SKU owned.
 * Callbacks arrive on the main thread, as with the real service.
 */
public class BillingHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int IABHELPER_ERROR_BASE = -1000;

    /** Set to true by tests only; the app itself never sets it. */
    public static boolean paid = false;

    private static final String TAG = "BillingHelper";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean debugLogging;
    private boolean setupDone;

    public BillingHelper(Context context, String base64PublicKey) {
        this.context = context.getApplicationContext();
    }

    public void setDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    private void log(String msg) {
        if (debugLogging) Log.d(TAG, msg);
    }

    public void startSetup(final SetupListener listener) {
        log("Starting in-app billing setup.");
        setupDone = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSetupFinished(new BillingResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        });
    }

    public void queryInventory(final InventoryListener listener) {
        final Inventory inventory = new Inventory(paid, getPayload(null));
        final BillingResult result = setupDone
                ? new BillingResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.")
                : new BillingResult(IABHELPER_ERROR_BASE - 8, "Billing not set up.");
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInventoryQueried(result, inventory);
            }
        });
    }

    /** Unpaid: the flow ends as cancelled. Paid (tests): the SKU is bought and owned. */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   final PurchaseListener listener, String developerPayload) {
        log("Launching purchase flow for " + sku + ", request " + requestCode);
        final BillingResult result;
        final Purchase purchase;
        if (paid) {
            result = new BillingResult(BILLING_RESPONSE_RESULT_OK, "Success");
            purchase = new Purchase(sku, developerPayload);
        } else {
            result = new BillingResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled.");
            purchase = null;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseFinished(result, purchase);
            }
        });
    }

    /** A purchase counts only when it carries this app's payload and the store is paid. */
    public boolean verifyPurchase(Purchase purchase) {
        return paid && purchase != null && getPayload(null).equals(purchase.getDeveloperPayload());
    }

    /** No billing activity is ever started, so no result is ours. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** Developer payload binding a purchase to this app. */
    public String getPayload(Activity activity) {
        return context.getPackageName();
    }
}
