/*
 * Settings row that, when tapped, opens CheckPwdActivity with the show_type extra set to 1.
 */
package jp.velberia.kmsplus.privacy;

import android.content.Context;
import android.content.Intent;

import jp.velberia.kmsplus.ArrowRowItem;

/**
 * 进入保护空间的密码设置选项
 * 
 * 
 */
class PrivacyPwdItem extends ArrowRowItem {

  final SettingsActivity activity;

  PrivacyPwdItem(SettingsActivity activity, Context context, String titleText, String leftText,
      String rightText) {

    super(context, titleText, leftText, rightText);
    this.activity = activity;
  }

  @Override
  public void toggle() {
    super.toggle();

    Intent intent = new Intent(activity, CheckPwdActivity.class);
    intent.putExtra("show_type", 1);
    activity.startActivity(intent);
  }
}
