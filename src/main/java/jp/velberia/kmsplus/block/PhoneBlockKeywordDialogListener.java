/*
 * Dialog click listener that stores the index of the chosen dialog item as the contact's type,
 * then has the activity refresh its block mode.
 */
package jp.velberia.kmsplus.block;

import android.content.DialogInterface;

class PhoneBlockKeywordDialogListener implements android.content.DialogInterface.OnClickListener {

    final PhoneBlockEditConstactActivity activity;

    PhoneBlockKeywordDialogListener(PhoneBlockEditConstactActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        activity.contact.type = i;
        activity.refreshBlockMode();
    }
}
