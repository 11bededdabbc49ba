/*
 * Click handler for the manual add-contact cancel button; it finishes the chooser activity without
 * setting a result here.
 */
package jp.velberia.kmsplus;

import android.view.View;

class ManualAddCancelClickListener implements View.OnClickListener {
    final ContactAddManualView owner;
    ManualAddCancelClickListener(ContactAddManualView owner) { this.owner = owner; }
    @Override
    public void onClick(View v) {
        owner.activity.finish();
    }
}
