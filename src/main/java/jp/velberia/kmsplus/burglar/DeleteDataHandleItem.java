/*
 * Sets up a HandleItem row for the data-delete command. It sets the title and icon and hides the
 * detail line until a state exists. Its label becomes the session key and the SMS prefix in
 * HandleItem.
 */
package jp.velberia.kmsplus.burglar;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.ikingsoftjp.mguardprooem9.R;

/**
 * 删除数据的处理对象<p>
 *     负责此对象的图象，文字内容的更新显示
 */
class DeleteDataHandleItem extends HandleItem {

    final BurglarHandleActivity handleActivity;
    /**
     * 删除数据的处理对象
     * @param context 上下文
     * @param handler Handler
     */
	public DeleteDataHandleItem(BurglarHandleActivity activity, Context context,
			Handler handler) {
		super(activity, context, handler);
        this.handleActivity = activity;
		titleText.setText(R.string.burglar_phone_data_delete);
		detailText.setVisibility(View.GONE);
		icon.setImageResource(R.drawable.protection_xiaohui);
		// The label must match the key under which the session stores results, because checkResult
		// reads it by this value.
		label = "削除";		
	}
	@Override
	public void startSpinner() {
		super.startSpinner();
	}
	@Override
	public void stopSpinner() {
		super.stopSpinner();
	}
	@Override
	public View refreshView() {
		return super.refreshView();
	}
}
