/*
 * Reacts to a row checkbox toggle by writing the new state into the row's data map, which the
 * adapter stores as the checkbox tag, and then updating the page's select-all box.
 */
package jp.velberia.kmsplus.appManager;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.HashMap;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    CheckChangeListener(PackageFileListAdapter inadapter, CheckBox checkBox) {
    	adapter = inadapter;
        this.checkBox = checkBox;
    }

    final PackageFileListAdapter adapter;
    private final CheckBox checkBox;

	@Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        @SuppressWarnings("unchecked")
        HashMap<String, Object> item = (HashMap<String, Object>) checkBox
                .getTag();
        item.put("checked", isChecked);

        // Select-all is ticked only when this row became checked and every row now is; unchecking
        // any row clears it.
        if (isChecked && adapter.allChecked()) {
            adapter.parent.selectAllBox.setChecked(true);
        }
        if (!isChecked) {
            adapter.parent.selectAllBox.setChecked(false);
        }
    }

}
