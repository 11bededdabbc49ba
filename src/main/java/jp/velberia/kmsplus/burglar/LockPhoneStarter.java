/*
 * A BurglarAction that starts BurglarLockPhoneActivity with the context given at construction each
 * time execute runs.
 */
package jp.velberia.kmsplus.burglar;

import android.content.Context;
import android.content.Intent;

class LockPhoneStarter implements BurglarAction {

	private Context context;

	public LockPhoneStarter(Context context) {
		this.context = context;
	}

	@Override
	public void execute() {
		Intent intent = new Intent(context, BurglarLockPhoneActivity.class);
		context.startActivity(intent);
	}

}
