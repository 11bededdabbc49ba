package jp.velberia.kmsplus.burglar;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ikingsoftjp.mguardprooem9.R;

/**
 * Unlock button of the lock screen: the unlock password ends the locked state and closes the lock
 * screen ("finishView"); anything else shows a tip.
 */
class UnlockClick implements View.OnClickListener {
	final LockScreenDialog lockScreen;

	UnlockClick(LockScreenDialog l) {
		lockScreen = l;
	}

	@Override
	public void onClick(View v) {
		EditText passwordEdit = (EditText) lockScreen.view
				.findViewById(R.id.burglar_lock_screen_password);
		String password = passwordEdit.getText().toString().trim();
		if (password.equals(BurglarPrefs.getUnlockPassword(lockScreen.context))) {
			BurglarPrefs.setBurglarLockScreen(lockScreen.context, false);
			lockScreen.context.sendBroadcast(new Intent("finishView"));
		} else {
			passwordEdit.setText("");
			lockScreen.showTip(lockScreen.getStringRes(R.string.burglar_password_wrong));
		}
	}
}
