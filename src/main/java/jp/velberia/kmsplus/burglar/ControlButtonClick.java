/*
 * Sends every click on its view to the owning activity's onControlButtonClick.
 */
package jp.velberia.kmsplus.burglar;

import android.view.View;

/**
 * 选择按钮被点击
 */
class ControlButtonClick implements View.OnClickListener {
	final BurglarActionBaseActivity owner;

	ControlButtonClick(BurglarActionBaseActivity baseActivity) {
		this.owner = baseActivity;
	}

	@Override
	public void onClick(View v) {
		owner.onControlButtonClick(v);
	}
}
