/*
 * Handles taps on the main menu list. The adapter item at the tapped position must be a HashMap.
 * Its "intent" entry, if present, is started as an activity; items without one ignore the tap.
 */
package jp.velberia.kmsplus;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final NewMainActivity activity;
    MenuItemClickListener(NewMainActivity activity2) { activity = activity2; }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        HashMap map = (HashMap) adapterView.getItemAtPosition(position);
        Intent intent = (Intent) map.get("intent");
        if (intent != null) {
            activity.startActivity(intent);
        }
    }
}
