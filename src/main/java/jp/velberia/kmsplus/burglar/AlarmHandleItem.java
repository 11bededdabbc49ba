/*
 * Sets up a HandleItem row for the alarm command. It sets the title and icon and hides the detail
 * line until a state is reported. It also sets the label that HandleItem uses as the session key,
 * the SMS prefix and the broadcast action suffix.
 */
package jp.velberia.kmsplus.burglar;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.ikingsoftjp.mguardprooem9.R;

/**
 * 报警的处理对象
 */
class AlarmHandleItem extends HandleItem {
	final BurglarHandleActivity handleActivity;
	public AlarmHandleItem(BurglarHandleActivity activity, Context context,
			Handler handler) {
		super(activity,  context, handler);
        this.handleActivity = activity;
		titleText.setText(R.string.burglar_phone_alarm_sound);
		detailText.setVisibility(View.GONE);
		icon.setImageResource(R.drawable.protection_baojing);
		label = "アラーム";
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
