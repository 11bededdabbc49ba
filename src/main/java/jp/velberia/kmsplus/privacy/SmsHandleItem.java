/*
 * Settings row for how messages from protected contacts are signalled. Tapping it opens a list
 * dialog of the method labels, and SmsMethodClickListener saves the chosen position.
 */
package jp.velberia.kmsplus.privacy;

import android.app.AlertDialog;
import android.content.Context;

import com.ikingsoftjp.mguardprooem9.R;

import jp.velberia.kmsplus.ArrowRowItem;

class SmsHandleItem extends ArrowRowItem {
  final SettingsActivity activity;
  private final String[] methods;
  private final PrivacySettings prefs;

  SmsHandleItem(SettingsActivity activity, Context context, String titleText, String leftText,
      String rightText, String[] methods, PrivacySettings pref) {
    super(context, titleText, leftText, rightText);
    this.activity = activity;
    this.methods = methods;
    this.prefs = pref;
  }

  @Override
  public void toggle() {
    // The base toggle runs before the dialog is built on the activity.
    super.toggle();

    AlertDialog.Builder builder = new AlertDialog.Builder(
        activity);
    builder.setTitle(activity.getString(R.string.strPrivacySettingsItemSmsHandleMethod))
        .setItems(methods, new SmsMethodClickListener(this, prefs, methods))
        .show();
  }
}
