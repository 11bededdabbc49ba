/*
 * Dialog button handler that starts OnlineAuthActivity from the activity held by its
 * PurchaseClickListener. It is the OK button shown when the standard edition has no usable serial.
 */
package jp.velberia.kmsplus.appManager;

import android.content.DialogInterface;
import android.content.Intent;

import jp.velberia.kmsplus.OnlineAuthActivity;

class OpenAuthClickListener implements android.content.DialogInterface.OnClickListener {

    final PurchaseClickListener listener;

    OpenAuthClickListener(PurchaseClickListener p) {
        this.listener = p;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        Intent intent = new Intent();
        intent.setClass(this.listener.activity.getBaseContext(), OnlineAuthActivity.class);
        this.listener.activity.startActivity(intent);
    }
}
