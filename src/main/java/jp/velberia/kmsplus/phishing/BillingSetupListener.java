/*
 * Handles the end of billing setup for the phishing screen. On failure it greys out and disables
 * the list and shows an error dialog whose OK closes the activity. On success, if the helper still
 * exists, it queries owned items, and the activity's inventory listener handles the result.
 */
package jp.velberia.kmsplus.phishing;

import android.app.AlertDialog;
import android.graphics.Color;
import android.util.Log;

import jp.velberia.kmsplus.billing.util.BillingResult;
import jp.velberia.kmsplus.billing.util.SetupListener;

class BillingSetupListener implements SetupListener {
    final PhishingActivity activity;

    BillingSetupListener(PhishingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSetupFinished(BillingResult result) {
        Log.d(activity.logTag, "Setup finished.");

        if (!result.isSuccess()) {
            activity.listView.setEnabled(false);
            activity.listView.setBackgroundColor(Color.GRAY);
            AlertDialog.Builder bld = new AlertDialog.Builder(activity);
            // The message says there was an account authentication error.
            bld.setMessage("アカウント認証エラーです");
            bld.setNeutralButton("OK", new SetupErrorClickListener(this));
            bld.show();
            return;
        }

        // Have we been disposed of in the meantime? If so, quit.
        if (activity.billingHelper == null) return;

        // Billing is set up; query the owned items.
        activity.billingHelper.queryInventory(activity.inventoryListener);
    }
}
