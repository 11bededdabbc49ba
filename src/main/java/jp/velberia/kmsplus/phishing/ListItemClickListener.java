/*
 * Forwards a tap on a phishing list row to the row object's own onItemClick; the adapter must
 * return a PhishingRowView from getItem for the cast to hold.
 */
package jp.velberia.kmsplus.phishing;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements AdapterView.OnItemClickListener {
    final PhishingActivity activity;

    ListItemClickListener(PhishingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PhishingRowView o = (PhishingRowView)parent.getItemAtPosition(position);
        o.onItemClick();
    }
}
