/*
 * Wraps the data-delete step as a BurglarAction that opens BurglarDeletePhoneDataActivity.
 */
package jp.velberia.kmsplus.burglar;

import android.content.Context;
import android.content.Intent;

/**
 * 删除动作类
 */
class DeletePhoneDataAction implements BurglarAction {

	private Context context;

	/**
	 * 删除动作类
	 * 
	 * @param c
	 *            Context
	 */
	public DeletePhoneDataAction(Context c) {
		context = c;
	}

	/*
	 * 启动BurglarDeletePhoneDataActivity删除数据
	 */
	@Override
	public void execute() {
		// No new-task flag is set, so the context passed in must be able to start an activity
		// directly.
		Intent i = new Intent(context, BurglarDeletePhoneDataActivity.class);

		context.startActivity(i);

	}

}
