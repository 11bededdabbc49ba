/*
 * Opens the edit screen for a tapped block list row, reading the CallLogEntry from the row map
 * that the adapter stored as the view's tag.
 */
package jp.velberia.kmsplus.block;

import android.content.Intent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

class BlockItemClickListener implements View.OnClickListener {

    final BlockListAdapter adapter;

    BlockItemClickListener(BlockListAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View view) {
        Map tag = (HashMap) view.getTag();
        CallLogEntry entry = (CallLogEntry) tag.get("info");
        
        Intent intent = new Intent(this.adapter.page.context,
                PhoneBlockEditConstactActivity.class);
        // The edit screen receives the entry's time field under the "id" extra.
        intent.putExtra("id", entry.time);
        // Needed because the page's context is the activity's base context, and starting an
        // activity from a non-Activity context requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.adapter.page.context.startActivity(intent);
    }
}
