/*
 * Click handler that cancels burglarUnlockDialog without opening the burglar settings, unlike
 * BurglarSettingClickListener.
 */
package jp.velberia.kmsplus;

import android.view.View;

class SecondDialogCancelListener implements View.OnClickListener {
    final NewMainActivity activity;
    SecondDialogCancelListener(NewMainActivity activity2) { activity = activity2; }
    @Override
    public void onClick(View v) {
        activity.burglarUnlockDialog.cancel();
    }
}
