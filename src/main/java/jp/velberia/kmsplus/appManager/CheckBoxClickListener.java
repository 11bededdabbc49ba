/*
 * Writes a row checkbox's state back into its item map under KEY_CHECKED when the box itself is
 * tapped.
 */
package jp.velberia.kmsplus.appManager;

import android.view.View;
import android.widget.CheckBox;

import java.util.HashMap;

class CheckBoxClickListener implements android.view.View.OnClickListener
{

    final AppListAdapter adapter;
    private final HashMap item;
    private final CheckBox checkBox;

    CheckBoxClickListener(AppListAdapter applistadapter, HashMap hashmap, CheckBox checkbox)
    {
        super();
        adapter = applistadapter;
        item = hashmap;
        checkBox = checkbox;
    }

    @Override
    public void onClick(View v)
    {
        // The CheckBox has already toggled itself when onClick runs, so isChecked returns the new
        // state.
        item.put(PackageManagerActivity.KEY_CHECKED, Boolean.valueOf(checkBox.isChecked()));
    }
}
