/*
 * Handles the end of billing setup. On success it queries the inventory for skuList, provided
 * billing is still present. On failure it disables and greys out the permission list and shows an
 * error dialog whose OK button closes the activity.
 */
package jp.velberia.kmsplus.appManager;

import android.app.AlertDialog;
import android.util.Log;

import jp.velberia.kmsplus.billing.util.BillingResult;

class SetupListener implements jp.velberia.kmsplus.billing.util.SetupListener {
    final PermissionActivityX activity;

    SetupListener(PermissionActivityX activityX) {
        this.activity = activityX;
    }

    @Override
    public void onSetupFinished(BillingResult billingResult) {
        Log.d("Billing", "Setup finished.");
        if (billingResult.isSuccess()) {
            if (this.activity.billing != null) {
                this.activity.billing.queryInventory(this.activity.skuList);
            }
            return;
        }
        // The list is disabled before the dialog appears, so no group can be opened while billing
        // is unusable.
        this.activity.permissionView.listView.setEnabled(false);
        this.activity.permissionView.listView.setBackgroundColor(-7829368);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setMessage("アカウント認証エラーです");
        builder.setNeutralButton("OK", new FinishOnClickListener(this));
        builder.show();
    }
}
