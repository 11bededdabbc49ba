/*
 * Opens the detail screen for an InstalledAppListAdapter row. The row's tag holds its item map,
 * whose package name is passed to AppDetailIntentFactory. The map is stored as the activity's
 * selectedItem before the launch with request code 0.
 */
package jp.velberia.kmsplus.appManager;

import android.annotation.SuppressLint;
import android.view.View;

import java.util.HashMap;

import jp.velberia.kmsplus.procesManager.AppDetailIntentFactory;

@SuppressWarnings("rawtypes")
class DetailClickListener implements View.OnClickListener {
	
	final InstalledAppListAdapter parent;

	DetailClickListener(InstalledAppListAdapter a) {
		parent = a;
	}

	@SuppressLint("InlinedApi")
	@Override
	public void onClick(View v) {
    	HashMap item = (HashMap) v.getTag();
    	String p = (String)item.get(ProcessScanActivity.KEY_PACKAGE);
		parent.parent.selectedItem = item;
		parent.parent.activity.startActivityForResult(AppDetailIntentFactory.createIntent(p), 0);
	}

}
