/*
 * Read-only row showing the dangerous-app detection count from AppLogAlarms, formatted through
 * app_log_detect_times_lite, with the title colour following the app-log switch.
 */
package jp.velberia.kmsplus;

import android.content.Context;
import android.view.View;

import com.ikingsoftjp.mguardprooem9.R;

class DetectTimesItem extends AppLogSettingItem {
	final AppLogSetActivity logActivity;
	
	public DetectTimesItem( AppLogSetActivity activity,Context context) {
		super(activity,context, R.string.app_log_detect_times, "", 0);
		this.logActivity = activity;
	}
	
	@Override
	public void refreshContent() {
		super.refreshContent();
		//检测了1000次
		valueView.setText(String.format(logActivity.getString(R.string.app_log_detect_times_lite), AppLogAlarms.getDetectTimes(logActivity)));
		// Made visible again because the base createView hid it for the empty initial value.
		valueView.setVisibility(View.VISIBLE);
    	updateTextColor();
	}
	
	@Override
	public void updateTextColor() {
		if (AppPreferences.getInstance(logActivity.getBaseContext()).isAppLogOpen()) {
        	titleView.setTextColor(logActivity.getResources().getColor(R.color.normal));
        } else {
        	titleView.setTextColor(logActivity.getResources().getColor(R.color.second));
        }
    }
}
