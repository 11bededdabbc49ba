/*
 * Base row for the settings list: getView returns null and activate does nothing until a subclass
 * overrides them.
 */
package jp.velberia.kmsplus.burglar;

import android.view.View;

/**
 * 设置菜单项.
 */
class SettingItem {
	final BurglarSettingActivity activity;
	
	SettingItem(BurglarSettingActivity activity) {
		this.activity = activity;
	}

	public View getView() {
		return null;
	}

	public void activate() {
	}
}
