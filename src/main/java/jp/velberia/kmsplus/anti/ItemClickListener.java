/*
 * Handles a tap on a scan result row: the row's item is a HashMap whose "Tag" entry must be a
 * ScanUiCallback, and it shows its toast using the activity's shared toast.
 */
package jp.velberia.kmsplus.anti;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final AntiScanMainActivity activity;

    ItemClickListener(AntiScanMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HashMap item = (HashMap) parent.getItemAtPosition(position);
        ((ScanUiCallback) item.get("Tag")).showToast(activity, activity.getToast());
    }
}
