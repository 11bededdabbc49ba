/*
 * Closes the phishing activity when OK is pressed on the billing setup error dialog, reaching it
 * through the setup listener that built the dialog.
 */
package jp.velberia.kmsplus.phishing;

import android.content.DialogInterface;

class SetupErrorClickListener implements DialogInterface.OnClickListener {
    final BillingSetupListener setupListener;

    SetupErrorClickListener(BillingSetupListener setupListener) {
        this.setupListener = setupListener;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        setupListener.activity.finish();
    }
}
