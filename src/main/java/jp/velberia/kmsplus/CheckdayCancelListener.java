/*
 * Click handler for the check-day dialog's cancel button; it dismisses the dialog without saving
 * the entered day.
 */
package jp.velberia.kmsplus;

import android.view.View;

class CheckdayCancelListener implements View.OnClickListener {
    final CheckdayDialog owner;
    CheckdayCancelListener(CheckdayDialog owner) { this.owner = owner; }
    @Override
    public void onClick(View v) {
        owner.dialog.dismiss();
    }
}
