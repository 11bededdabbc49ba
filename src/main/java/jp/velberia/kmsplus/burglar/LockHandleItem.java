/*
 * Sets up a HandleItem row for the lock command. It sets the title and icon and hides the detail
 * line until a state is reported. Its label becomes the SMS prefix and session key in HandleItem.
 */
package jp.velberia.kmsplus.burglar;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.ikingsoftjp.mguardprooem9.R;

/**
 * 锁机的处理对象<p>
 *     负责此对象的图象，文字内容的更新显示
 */
class LockHandleItem extends HandleItem {
	final BurglarHandleActivity handleActivity;
	public LockHandleItem(BurglarHandleActivity activity, Context context,
			Handler handler) {
		super(activity, context, handler);
        this.handleActivity = activity;
		titleText.setText(R.string.burglar_phone_lock);
		detailText.setVisibility(View.GONE);
		icon.setImageResource(R.drawable.protection_suoding);
		// checkResult reads results from the session under this exact label.
		label = "ロック";		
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
