/*
 * Click handler that opens the burglar setting screen and then cancels the activity's
 * burglarUnlockDialog, so the dialog is closed once the settings screen is open.
 */
package jp.velberia.kmsplus;

import android.content.Intent;
import android.view.View;

import jp.velberia.kmsplus.burglar.BurglarSettingActivity;

class BurglarSettingClickListener implements View.OnClickListener {
    final NewMainActivity activity;
    BurglarSettingClickListener(NewMainActivity activity2) { activity = activity2; }
    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, BurglarSettingActivity.class));
        activity.burglarUnlockDialog.cancel();
    }
}
