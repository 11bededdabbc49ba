/*
 * Turns a dialog's dismiss event into a DismissCallback call that carries the ConfirmResult given
 * at construction.
 */
package jp.velberia.kmsplus.burglar;

import android.content.DialogInterface;

/**
 * 对话框销毁监听器类
 */
class DialogDismissListener implements DialogInterface.OnDismissListener {
	
	final ConfirmResult holder;
	
	private final DismissCallback callback;

	/**
	 * 对话框销毁监听器类
	 * @param callback 用于调用显示删除数据结果
	 * @param f
	 *            用户确认实例
	 */
	DialogDismissListener(
			ConfirmResult f, DismissCallback callback) {
		super();
		this.holder = f;
		this.callback = callback;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Fires on every dismiss, whether it comes from cancel() or dismiss().
		callback.onDismissed(holder);
	}
}
