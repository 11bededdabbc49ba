/*
 * Base for rows of the block settings list. By default the view is null and click and refresh do
 * nothing, so subclasses override them.
 */
package jp.velberia.kmsplus.block;

import android.view.View;

class BaseItem {
	final PhoneBlockSetActivity activity;
	BaseItem(PhoneBlockSetActivity activity) {
		this.activity=activity;
	}
	public View getView() {
		return null;
	}
	public void onItemClick() {
	}
	public void refresh() {

	}
}
