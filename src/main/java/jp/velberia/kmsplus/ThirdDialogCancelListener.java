/*
 * Click handler that cancels firstStartDialog, with the same effect as FirstDialogCancelListener;
 * it does not touch burglarUnlockDialog.
 */
package jp.velberia.kmsplus;

import android.view.View;

class ThirdDialogCancelListener implements View.OnClickListener {
    final NewMainActivity activity;
    ThirdDialogCancelListener(NewMainActivity activity2) { activity = activity2; }
    @Override
    public void onClick(View v) {
        activity.firstStartDialog.cancel();
    }
}
