package jp.velberia.kmsplus;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards a row tap to its AppLogSettingItem. Every adapter item must be a AppLogSettingItem, or the cast
 * fails.
 */
class AppLogItemClickListener implements AdapterView.OnItemClickListener{
	final AppLogSetActivity activity;

	AppLogItemClickListener(AppLogSetActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
    	((AppLogSettingItem) parent.getItemAtPosition(position)).onClick();
    }
}
