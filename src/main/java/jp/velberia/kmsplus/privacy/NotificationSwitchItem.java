/*
 * Settings switch for status-bar notices. Each toggle flips the row and saves its new state.
 */
package jp.velberia.kmsplus.privacy;

import android.content.Context;

import jp.velberia.kmsplus.TextSwitchItem;

/**
 * 状态栏提醒选项
 * 
 * 
 */
class NotificationSwitchItem extends TextSwitchItem {
  final SettingsActivity activity;
  private final PrivacySettings prefs;

  NotificationSwitchItem(SettingsActivity activity, Context context, String topText, String bottomText, boolean enable, PrivacySettings pref) {

    super(context, topText, bottomText, enable);
    this.activity = activity;
    this.prefs = pref;
  }

  @Override
  public void toggle() {
    // Because the row flips first, isOn already reports the new state. The saved key is the one
    // PrivacyPhoneListener and SmsReceiver check before they post a notice.
    super.toggle();
    // save the current state to settings.
    prefs.putBoolean("notification_bar_switch", this.isOn());
  }
}
