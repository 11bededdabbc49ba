// Stand-in for Play in-app billing: setup callback.
package jp.velberia.kmsplus.billing.util;

public interface SetupListener {
    void onSetupFinished(BillingResult result);
}
