/*
 * Handles a tap on a whole list row, with the action taken from the row's install type. Type 0
 * toggles the row checkbox and applies the same select-all rule as the checkbox listener. Type 1
 * opens the APK at the row's "file_path" with an ACTION_VIEW intent for the package-archive MIME
 * type.
 */
package jp.velberia.kmsplus.appManager;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;

import java.io.File;
import java.util.HashMap;

class ItemClickListener implements View.OnClickListener {

    ItemClickListener(PackageFileListAdapter inadapter, int t,
            CheckBox checkBox, HashMap<String, Object> inItem) {
    	adapter = inadapter;
        this.checkBox = checkBox;
        item = inItem;
        action = t;
    }
    final PackageFileListAdapter adapter;
    private final int action;
    private final CheckBox checkBox;
    private final HashMap<String, Object> item;

	@Override
    public void onClick(View v) {
        if (0 == action) {
            // Changing the box also fires the CheckChangeListener that the adapter attached, so
            // the map and the select-all box receive the same values twice.
            checkBox.setChecked(!checkBox.isChecked());
            item.put("checked", checkBox.isChecked());
            if (checkBox.isChecked() && adapter.allChecked()) {
                adapter.parent.selectAllBox.setChecked(true);
            }
            if (!checkBox.isChecked()) {
                adapter.parent.selectAllBox.setChecked(false);
            }
        } else if (1 == action) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File((String) item
                    .get("file_path"))),
                    "application/vnd.android.package-archive");
            // Request code 3 identifies this launch when the result comes back to the activity;
            // selectAllChecked records the select-all state at that moment.
            adapter.parent.activity.startActivityForResult(intent, 3);
            adapter.parent.selectAllChecked = adapter.parent.selectAllBox.isChecked();
        }

    }

}
