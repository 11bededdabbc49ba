/*
 * When the change callback fires, starts a call scan over privacy.db, the same database
 * SmsReceiver writes to.
 */
package jp.velberia.kmsplus.privacy;

import android.content.Context;

import jp.velberia.kmsplus.core.ChangeCallback;

public class PrivacyDbInitializer extends ChangeCallback {

  @Override
  public void onChanged(Context context) {
    PrivacyDatabase.startCallScan("privacy.db", context);
  }
}
