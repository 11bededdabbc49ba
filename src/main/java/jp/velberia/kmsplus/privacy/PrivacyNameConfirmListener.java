/*
 * Saves the name typed in the privacy-name dialog when OK is pressed, then shows a hint toast and
 * puts the new name in the row's middle text.
 */
package jp.velberia.kmsplus.privacy;

import android.content.DialogInterface;
import android.widget.EditText;

import com.ikingsoftjp.mguardprooem9.R;

class PrivacyNameConfirmListener implements DialogInterface.OnClickListener {
  final PrivacyNameItem item;
  private final EditText nameInput;
  private final PrivacySettings prefs;

  PrivacyNameConfirmListener(PrivacyNameItem item, EditText edit, PrivacySettings pref){
    this.item = item;
    nameInput = edit;
    this.prefs = pref;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // The text is trimmed and stored even when empty, so blank input saves an empty name rather
    // than keeping the old one.
    String fakeSpaceName = nameInput.getText().toString().trim();
    prefs.putString("privacy_space_show_name", fakeSpaceName);
    item.activity.showToast(item.activity.getString(R.string.strPrivacySettingsSetPrivacySpaceNameHint));
    item.setMiddleText(String.format(item.activity.getString(R.string.strPrivacySettingsCurrentName), fakeSpaceName));
  }
}
