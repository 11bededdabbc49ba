/*
 * Settings row for the log schedule. Mode 1 edits the day of the month and any other mode edits
 * the time of day; the mode chooses the title, the value shown and the editor opened on tap. Taps
 * are ignored while the app log is off. Otherwise mode 1 opens an AppLogResetTask dialog and other
 * modes open a 24-hour TimePickerDialog; both reschedule the alarm and refresh this row when done.
 */
package jp.velberia.kmsplus;

import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.Calendar;
import java.util.Date;

class TimeSettingItem extends AppLogSettingItem {
	final AppLogSetActivity logActivity;
	
	int mode = 0;
	
	public TimeSettingItem( AppLogSetActivity activity,Context context, int mode) {
		super(activity,context, mode == 1 ? R.string.app_log_day_set : R.string.app_log_time_set, "", R.drawable.arrow_right);
		this.logActivity = activity;
		this.mode = mode;
	}
	
	@Override
	public void refreshContent() {
		if (mode == 1) {
			int days = (int)AppPreferences.getInstance(logActivity.getBaseContext()).getAppLogShowDay();
			valueView.setText(String.format("%d", days));
		} else {
			valueView.setText(AppPreferences.getInstance(logActivity.getBaseContext()).getAppLogShowTimeText());
		}
		valueView.setVisibility(View.VISIBLE);
    	updateTextColor();
		super.refreshContent();
	}
	
	@Override
	public void updateTextColor() {
		if (AppPreferences.getInstance(logActivity.getBaseContext()).isAppLogOpen()) {
        	titleView.setTextColor(logActivity.getResources().getColor(R.color.normal));
        } else {
        	titleView.setTextColor(logActivity.getResources().getColor(R.color.second));
        }
    }

	@Override
	public void onClick() {
		if (AppPreferences.getInstance(logActivity.getBaseContext()).isAppLogOpen() == false) {
			return;
		}
		if (this.mode == 1) {
			AppLogResetTask ak = new AppLogResetTask(this,logActivity);
			ak.show();
		} else {
			long time = AppPreferences.getInstance(logActivity.getBaseContext()).getAppLogShowTime();
			
	    	Date date = new Date(time);
	    	Calendar calendar = Calendar.getInstance();
			// Only the hour and minute of the stored time seed the picker, e.g. a stored 21:30
			// opens it at 21:30.
			calendar.setTime(date);
			int hour = 0, minute = 0;
    		hour = calendar.get(Calendar.HOUR_OF_DAY);
    		minute = calendar.get(Calendar.MINUTE);
    		TimeSetListener tsl = new TimeSetListener(this);
    		TimePickerDialog tpd = new TimePickerDialog(logActivity, tsl, hour, minute, true);
    		tpd.show();
		}
	}
}
