/*
 * Settings row that opens a dialog for the privacy space's display name, prefilled from
 * PrivacySettings. PrivacyNameConfirmListener saves the result on OK.
 */
package jp.velberia.kmsplus.privacy;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;

import com.ikingsoftjp.mguardprooem9.R;

import jp.velberia.kmsplus.ArrowRowItem;

class PrivacyNameItem extends ArrowRowItem {
  final SettingsActivity activity;
  private final PrivacySettings prefs;

  PrivacyNameItem(SettingsActivity activity, Context context, String titleText, String leftText,
      String rightText, PrivacySettings prefs) {
    super(context, titleText, leftText, rightText);
    this.activity = activity;
    this.prefs = prefs;
  }

  @Override
  public void toggle() {
    super.toggle();

    // The null default means no name has been saved yet, so the field starts empty.
    String forFakeSpace = prefs.getString("privacy_space_show_name", null);

    EditText nameInput = new EditText(activity);
    if(null != forFakeSpace){
      nameInput.setText(forFakeSpace);
    }
    // Caps the name at 18 characters, and the filter cuts longer typed or pasted text.
    nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});

    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    // Cancel has no listener, so it only closes the dialog and nothing is saved.
    builder.setTitle(activity.getString(R.string.strPrivacySettingsInputPrivacyName)).setView(nameInput).
    setNegativeButton(activity.getString(R.string.strPrivacyCancelButton), null).
    setPositiveButton(activity.getString(R.string.strPrivacyOkButton), new PrivacyNameConfirmListener(this, nameInput, prefs)).
            show();
  }
}
