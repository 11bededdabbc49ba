/*
 * Settings row that turns the invader photo switch on or off.
 */
package jp.velberia.kmsplus.appLock;

import android.content.Context;

import jp.velberia.kmsplus.AppPreferences;
import jp.velberia.kmsplus.TextSwitchItem;

class CameraToggleItem extends TextSwitchItem {

    private final AppPreferences prefs;
	final SettingActivity owner;

	CameraToggleItem(SettingActivity owner, Context context, String title, String desc, boolean default_value, AppPreferences prefs_) {
		super(context, title, desc, default_value);
		this.owner = owner;
		prefs = prefs_;
	}

	@Override
	public void toggle() {
		super.toggle();
		// Inverts the stored flag instead of copying the row's state, so the row and the
		// preference match only if they start equal.
		prefs.setInvaderSwitch(!prefs.isInvaderSwitch());
	}

}
