/*
 * Handles the confirm button of the in-screen find-password panel. It sends the password reply
 * SMS, shows a tip, then hides the panel.
 */
package jp.velberia.kmsplus.burglar;

import android.view.View;

import com.ikingsoftjp.mguardprooem9.R;

/**
 * 按下【确定】的处理<br>
 * 将发送找回密码的短信到安全号码
 */
class ConfirmFindPasswordClick implements View.OnClickListener {
	final LockScreenDialog lockScreen;

	/**
	 * 按下【确定】的处理
	 * 
	 * @param l
	 *            锁屏实例{@link LockScreenDialog}
	 * 
	 */
	ConfirmFindPasswordClick(LockScreenDialog l) {
		super();
		lockScreen = l;
	}

	@Override
	public void onClick(View v) {
		BurglarSmsHandler smsHandler = new BurglarSmsHandler(lockScreen.context);
		smsHandler.sendPasswordReply();
		lockScreen.showTip(lockScreen.getStringRes(R.string.find_burglar_password_desc));
		View findPasswordDialog = lockScreen.view.findViewById(R.id.dialog);
		// The panel is part of the lock screen layout, so hiding it leaves the lock screen in
		// place.
		findPasswordDialog.setVisibility(View.GONE);
	}
}
