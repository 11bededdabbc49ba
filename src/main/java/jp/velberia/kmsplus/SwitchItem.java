/*
 * Row that toggles the app-log feature. Its icon shows the stored on/off state. A tap flips the
 * stored flag, schedules or cancels the monthly log alarm, and recolours every row in the
 * activity's list.
 */
package jp.velberia.kmsplus;

import android.content.Context;
import android.view.View;

import com.ikingsoftjp.mguardprooem9.R;

class SwitchItem extends AppLogSettingItem {
	final AppLogSetActivity logActivity;
	public SwitchItem( AppLogSetActivity activity,Context context) {
		super(activity,context, R.string.app_log_switch, "", 0);
		this.logActivity = activity;
	}
	
	@Override
	public void refreshContent() {
		boolean appLogShow = AppPreferences.getInstance(logActivity.getBaseContext()).isAppLogOpen();
		iconView.setBackgroundResource(appLogShow ? R.drawable.switch_on_normal : R.drawable.switch_off_normal);
		iconView.setVisibility(View.VISIBLE);
		super.refreshContent();
	}
	
	@Override
	public void onClick() {
		boolean appLogShow = AppPreferences.getInstance(logActivity.getBaseContext()).isAppLogOpen();
		appLogShow = !appLogShow;
		iconView.setBackgroundResource(appLogShow ? R.drawable.switch_on_normal : R.drawable.switch_off_normal);
		AppPreferences.getInstance(logActivity.getBaseContext()).setAppLogOpen(appLogShow);
		if (appLogShow) {
			AppLogAlarms.scheduleAppLogAlarm(logActivity.getApplicationContext());
		} else {
			AppLogAlarms.cancelAppLogAlarm(logActivity.getApplicationContext());
		}
		
		// Every adapter item must be an AppLogSettingItem for this cast. Each item re-reads the
		// flag in updateTextColor, so the preference must be written before this loop runs.
		for (int i = 0; i < logActivity.listAdapter.getCount(); i++) {
			AppLogSettingItem si = (AppLogSettingItem)logActivity.listAdapter.getItem(i);
			si.updateTextColor();
		}
	}
}
