/*
 * Header back-button handler that finishes its BaseActivity on click.
 */
package jp.velberia.kmsplus;

import android.view.View;

class BackClickListener implements View.OnClickListener{
	final BaseActivity activity;

	BackClickListener(BaseActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();			
	}
}
