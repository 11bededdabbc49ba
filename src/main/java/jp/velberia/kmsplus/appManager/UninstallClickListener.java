/*
 * Starts the system uninstall screen for a row's app. The button's tag holds the item map, whose
 * package name forms a package URI for ACTION_DELETE. The map is kept as the activity's
 * selectedItem before the launch with request code 0.
 */
package jp.velberia.kmsplus.appManager;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.HashMap;

@SuppressWarnings("rawtypes")
class UninstallClickListener implements View.OnClickListener {
	
	final InstalledAppListAdapter parent;

	UninstallClickListener(InstalledAppListAdapter a) {
		parent = a;
	}
	
	@Override
	public void onClick(View v) {
    	HashMap item = (HashMap) v.getTag();
    	String p = (String)item.get(ProcessScanActivity.KEY_PACKAGE);
		parent.parent.selectedItem = item;
		Intent i = new Intent(Intent.ACTION_DELETE);
		i.setData(Uri.fromParts("package", p, null));
		parent.parent.activity.startActivityForResult(i,0);
	}

}
