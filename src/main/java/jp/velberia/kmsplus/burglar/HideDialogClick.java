/*
 * Hides the find-password panel inside the lock screen layout when its cancel button is pressed.
 * Nothing is sent.
 */
package jp.velberia.kmsplus.burglar;

import android.view.View;

import com.ikingsoftjp.mguardprooem9.R;

/**
 * 点击对话框【取消】时的处理类 <br>
 * 负责隐藏找回密码对话框
 */
class HideDialogClick implements View.OnClickListener {

	final LockScreenDialog lockScreen;

	/**
	 * 点击对话框【取消】时的处理类 <br>
	 * 负责隐藏找回密码对话框
	 * @param l
	 *            锁屏实例{@link LockScreenDialog}
	 */
	HideDialogClick(LockScreenDialog l) {
		lockScreen = l;
	}

	@Override
	public void onClick(View v) {
		// The panel is found by id each time, so the click works after every
		// showFindPasswordDialog call.
		View findPasswordDialog = lockScreen.view.findViewById(R.id.dialog);
		findPasswordDialog.setVisibility(View.GONE);
	}

}
