/*
 * Focus listener that calls the edit activity's bindHeader only when its view gains focus. Losing
 * focus does nothing.
 */
package jp.velberia.kmsplus.block;

import android.view.View;

class PhoneBlockFocusListener implements View.OnFocusChangeListener {

    final PhoneBlockEditConstactActivity activity;

    PhoneBlockFocusListener(PhoneBlockEditConstactActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onFocusChange(View view, boolean flag) {
        if (flag) {
            activity.bindHeader();
        }
    }
}
