package jp.velberia.kmsplus;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards a row tap to its SettingItem2. Every adapter item must be a SettingItem2, or the cast
 * fails.
 */
class AppLogItemClickListener implements AdapterView.OnItemClickListener{
	final AppLogSetActivity activity;

	AppLogItemClickListener(AppLogSetActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
    	((SettingItem2) parent.getItemAtPosition(position)).onClick();
    }
}
