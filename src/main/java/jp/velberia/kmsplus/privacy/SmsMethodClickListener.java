/*
 * Saves the picked SMS-handling position and shows its label.
 */
package jp.velberia.kmsplus.privacy;

import android.content.DialogInterface;

class SmsMethodClickListener implements DialogInterface.OnClickListener{
  final SmsHandleItem item;
  private final PrivacySettings prefs;
  private final String[] methods;

  SmsMethodClickListener(SmsHandleItem item, PrivacySettings pref, String[] strings){
    this.item = item;
    this.prefs = pref;
    this.methods = strings;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // SmsReceiver switches on this stored position, so the order of methods must line up with its
    // cases: index 1 only vibrates.
    prefs.putInt("sms_handle_method", which);
    item.setRightText(methods[which]);
  }
}
