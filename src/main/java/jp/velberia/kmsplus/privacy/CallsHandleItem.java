/*
 * Settings row for how calls from protected contacts are handled. Tapping it opens a list dialog
 * of the given method labels, and CallsMethodClickListener saves the chosen position and shows its
 * label.
 */
package jp.velberia.kmsplus.privacy;

import android.app.AlertDialog;
import android.content.Context;

import com.ikingsoftjp.mguardprooem9.R;

import jp.velberia.kmsplus.ArrowRowItem;

class CallsHandleItem extends ArrowRowItem {
  final SettingsActivity activity;
  private final String[] methods;
  private final PrivacySettings prefs;

  CallsHandleItem(SettingsActivity activity, Context context, String titleText, String leftText,
      String rightText, String[] methods, PrivacySettings pref) {
    super(context, titleText, leftText, rightText);
    this.activity = activity;
    this.methods = methods;
    this.prefs = pref;
  }

  @Override
  public void toggle() {
    // The base toggle runs first. The dialog is built on the activity, not on the passed context.
    super.toggle();
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setTitle(activity.getString(R.string.strPrivacySettingsItemPhoneCallsHandleMethod))
        .setItems(methods, new CallsMethodClickListener(this, prefs, methods))
        .show();
  }
}
