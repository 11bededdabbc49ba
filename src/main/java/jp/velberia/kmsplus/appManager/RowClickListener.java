/*
 * Row tap handler for the package list; its action depends on the adapter's mode. Mode 0 flips the
 * row's checkbox and stores the new state under KEY_CHECKED. Mode 1 asks the system to open the
 * APK at KEY_PATH as a package archive for installation. Other modes do nothing.
 */
package jp.velberia.kmsplus.appManager;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;

import java.io.File;
import java.util.HashMap;

class RowClickListener implements android.view.View.OnClickListener
{

    final AppListAdapter adapter;
    private final CheckBox checkBox;
    private final HashMap item;

    RowClickListener(AppListAdapter applistadapter, CheckBox checkbox, HashMap hashmap)
    {
        super();
        adapter = applistadapter;
        checkBox = checkbox;
        item = hashmap;
    }

    @Override
    public void onClick(View arg0)
    {
        if (adapter.mode == 0)
        {
            // Toggling the box and then reading it back keeps the map and the view in step,
            // matching what CheckBoxClickListener stores when the box itself is tapped.
            checkBox.setChecked(!checkBox.isChecked());
            item.put(PackageManagerActivity.KEY_CHECKED, Boolean.valueOf(checkBox.isChecked()));
        }
        else if (adapter.mode == 1)
        {
            Intent install = new Intent("android.intent.action.VIEW");
            File f = new File((String) item.get(PackageManagerActivity.KEY_PATH));
            Uri uri = Uri.fromFile(f);
            install.setDataAndType(uri, "application/vnd.android.package-archive");
            adapter.activity.startActivity(install);
        }
    }
}
