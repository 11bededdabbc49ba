/*
 * Read-only row showing the total cleaned space from AppLogAlarms as a formatted file size, with
 * the title dimmed to the secondary colour while the app log is off.
 */
package jp.velberia.kmsplus;

import android.content.Context;
import android.text.format.Formatter;
import android.view.View;

import com.ikingsoftjp.mguardprooem9.R;

class CleanSpaceItem extends AppLogSettingItem {
	final AppLogSetActivity logActivity;
	
	public CleanSpaceItem(AppLogSetActivity activity,Context context) {
		super(activity,context, R.string.app_log_clean_space, "", 0);
		this.logActivity = activity;
	}
	
	@Override
	public void refreshContent() {
		super.refreshContent();
		valueView.setText(Formatter.formatFileSize(logActivity, AppLogAlarms.getCleanedSpace(logActivity)));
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
