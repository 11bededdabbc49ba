/*
 * Click listener that calls the owning edit activity's bindHeader on any click, whichever view was
 * clicked.
 */
package jp.velberia.kmsplus.block;

import android.view.View;

class PhoneBlockDismissListener implements android.view.View.OnClickListener {

    final PhoneBlockEditConstactActivity activity;

    PhoneBlockDismissListener(PhoneBlockEditConstactActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(View view) {
        activity.bindHeader();
    }
}
