package jp.velberia.kmsplus.burglar;

import android.view.View;

/**
 *  点击对话框的【取消】,关闭对话框
 */
class CancelDialogClick implements View.OnClickListener {
    final ConfirmResult holder;

	/**
	 * 点击对话框的【取消】,关闭对话框
	 * @param f 删除数据实例 {@link ConfirmResult}
	 */
	CancelDialogClick(ConfirmResult f) {
		holder = f;
	}

	@Override
	public void onClick(View v) {
		holder.dialog.cancel();
	}
}
