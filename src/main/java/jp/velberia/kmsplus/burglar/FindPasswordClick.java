/*
 * Handles the forgot-password link on the lock screen. It opens the recovery panel only when
 * anti-theft is enabled.
 */
package jp.velberia.kmsplus.burglar;

import android.view.View;

import com.ikingsoftjp.mguardprooem9.R;

/**
 * 调用{@link LockScreenDialog#showFindPasswordDialog()} <br />
 * 来弹出找回密码对话框
 */
class FindPasswordClick implements View.OnClickListener {
	final LockScreenDialog lockScreen;

	/**
	 * 点击【忘记输入密码】，显示输入对话框
	 * @param l 锁屏实例{@link LockScreenDialog}
	 */
	FindPasswordClick(LockScreenDialog l) {
		lockScreen = l;
	}

	@Override
	public void onClick(View widget) {
		// When anti-theft is off, a tip appears in place of the panel.
		if (BurglarPrefs.isOpened(lockScreen.context) ) {
			lockScreen.showFindPasswordDialog();
		} else {
			lockScreen.showTip(lockScreen.getStringRes(R.string.burglar_no_open));
		}
	}
}
