/*
 * Settings row that, when toggled, opens a dialog to edit the fake-space password. The field is
 * prefilled with the saved "fake_space_password", and a FakeSpacePasswordWatcher strips
 * non-alphanumeric input as it is typed. OK hands the text to FakeSpacePasswordConfirmListener for
 * checking and saving; Cancel leaves the stored value unchanged.
 */
package jp.velberia.kmsplus.privacy;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

import com.ikingsoftjp.mguardprooem9.R;

import jp.velberia.kmsplus.ArrowRowItem;

class FakeSpacePasswordItem extends ArrowRowItem {
	final SettingsActivity settingsActivity;
	private final PrivacySettings prefs;
	
	FakeSpacePasswordItem(SettingsActivity activity, Context context, String topText, String bottomText, String middleText, PrivacySettings settings) {
		super(context, topText, bottomText, middleText);
		this.settingsActivity = activity;
		this.prefs = settings;
	}
	
	@Override
	public void toggle() {
	    super.toggle();
	    String fakePassword = prefs.getString("fake_space_password", "");
	    final EditText text = new EditText(settingsActivity);
	    text.setText(fakePassword);
	    // The watcher is attached after setText, so the prefilled value is not run through the
	    // filter.
	    text.addTextChangedListener(new FakeSpacePasswordWatcher(this, text));
	    AlertDialog.Builder builder = new AlertDialog.Builder(settingsActivity);
	    String title = settingsActivity.getString(R.string.strPrivacySettingsItemSetFakeSpacePwd);
	    builder.setTitle(title).setView(text).setNegativeButton(settingsActivity.getString(R.string.strPrivacyCancelButton), null)
	        .setPositiveButton(settingsActivity.getString(R.string.strPrivacyOkButton), new FakeSpacePasswordConfirmListener(this, text, prefs)).show();
	}
}
