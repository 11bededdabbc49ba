/*
 * Settings switch row that, after the base toggle runs, stores the value isOn() then reports under
 * "fake_space_switch".
 */
package jp.velberia.kmsplus.privacy;

import android.content.Context;

import jp.velberia.kmsplus.TextSwitchItem;

class FakeSpaceSwitchItem extends TextSwitchItem {
	final SettingsActivity settingsActivity;
	private final PrivacySettings prefs;

	FakeSpaceSwitchItem(SettingsActivity settingsActivity, Context context,
			String topText, String bottomText, boolean isOn, PrivacySettings settings) {
		super(context, topText, bottomText, isOn);
		this.settingsActivity = settingsActivity;
		this.prefs = settings;
	}

	@Override
	public void toggle() {
	    super.toggle();

	    prefs.putBoolean("fake_space_switch", isOn());
	}
}
