/*
 * Opens the app lock SettingActivity when AppLockActivity's settings button is clicked; the intent
 * names the class explicitly and is built with the application context.
 */
package jp.velberia.kmsplus.appLock;

import android.content.Intent;
import android.view.View;

class OpenSettingClickListener implements View.OnClickListener {

	final AppLockActivity owner;

	OpenSettingClickListener(AppLockActivity owner) {
		this.owner = owner;
}

	@Override
	public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(owner.getApplicationContext(), SettingActivity.class);
        owner.startActivity(intent);
	}

}
