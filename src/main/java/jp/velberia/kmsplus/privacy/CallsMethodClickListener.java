/*
 * Handles a pick in the call-method dialog.
 */
package jp.velberia.kmsplus.privacy;

import android.content.DialogInterface;

class CallsMethodClickListener implements DialogInterface.OnClickListener {
  final CallsHandleItem item;
  private final PrivacySettings prefs;
  private final String[] methods;

  CallsMethodClickListener(CallsHandleItem item, PrivacySettings pref, String[] strings){
    this.item = item;
    this.prefs = pref;
    this.methods = strings;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // The list position itself is stored, so the order of methods must match the cases
    // PrivacyPhoneListener.handleRinging switches on: picking the third entry stores 2, which ends
    // the call.
    prefs.putInt("calls_handle_method", which);
    item.setRightText(methods[which]);
  }
}
