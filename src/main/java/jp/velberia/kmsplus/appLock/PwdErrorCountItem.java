/*
 * Settings row for the allowed number of wrong passwords. Clicking it opens a list dialog of the
 * options, and PwdErrorCountClickListener handles the one chosen.
 */
package jp.velberia.kmsplus.appLock;

import android.app.AlertDialog;
import android.content.Context;

import com.ikingsoftjp.mguardprooem9.R;

import jp.velberia.kmsplus.AppPreferences;
import jp.velberia.kmsplus.ArrowRowItem;

class PwdErrorCountItem extends ArrowRowItem {

	final SettingActivity owner;
    private final AppPreferences prefs;
	private final String[] pwdErrorOptions;

	PwdErrorCountItem(SettingActivity owner, Context context, String title, String desc, String rightText, String[] pwdErrorOptions_, AppPreferences prefs_) {
		super(context, title, desc, rightText);
		this.owner = owner;
		pwdErrorOptions = pwdErrorOptions_;
		prefs = prefs_;
	}

	@Override
	public void toggle() {
		super.toggle();

		// Built on the SettingActivity instead of the row's context, since an AlertDialog needs an
		// activity window.
		new AlertDialog.Builder(owner)
			.setTitle(owner.getString(R.string.applock_setting_pwd_error_count))
			.setItems(pwdErrorOptions, new PwdErrorCountClickListener(PwdErrorCountItem.this, prefs, pwdErrorOptions))
			.show();
	}

}
