/*
 * Opens the screen for a tapped list row by starting the Intent stored under the row map's
 * "intent" key from the main activity. A row without an intent does nothing when tapped.
 */
package jp.velberia.kmsplus.clear;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final PhoneClearMainActivity activity;

    ItemClickListener(PhoneClearMainActivity mainActivity) {
        activity = mainActivity;
    }
    
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = (Intent)((HashMap)parent.getItemAtPosition(position)).get("intent");
        if (intent != null) {
            activity.startActivity(intent);
        }
    }
}
