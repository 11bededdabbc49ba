/*
 * Opens AntiScanSettingActivity from the activity when the settings view is clicked.
 */
package jp.velberia.kmsplus.anti;

import android.content.Intent;
import android.view.View;

class SettingClickListener implements View.OnClickListener {
    final AntiScanMainActivity activity;

    SettingClickListener(AntiScanMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(activity, AntiScanSettingActivity.class);
        activity.startActivity(intent);
    }
}
