/*
 * Receives the ConfirmResult whose dialog has just been dismissed.
 */
package jp.velberia.kmsplus.burglar;

/**
 * 对话框销毁回调接口
 */
interface DismissCallback {
	void onDismissed(ConfirmResult form);
}
