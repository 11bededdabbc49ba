/*
 * Click handler that cancels firstStartDialog, the same dialog the help and support page listeners
 * close.
 */
package jp.velberia.kmsplus;

import android.view.View;

class FirstDialogCancelListener implements View.OnClickListener {
    final NewMainActivity activity;
    FirstDialogCancelListener(NewMainActivity activity2) { activity = activity2; }
    @Override
    public void onClick(View v) {
        activity.firstStartDialog.cancel();
    }
}
