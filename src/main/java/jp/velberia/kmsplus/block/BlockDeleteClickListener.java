/*
 * Deletes the block-list row behind a clicked view and toasts the outcome. The view's tag must be
 * a HashMap with the CallLogEntry under "info" and a display name under "title". The entry's time
 * field is used as the row _id, and the name is formatted into the success or failure message.
 */
package jp.velberia.kmsplus.block;

import android.view.View;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.HashMap;

import jp.velberia.kmsplus.NotificationHelper;

class BlockDeleteClickListener implements View.OnClickListener {
	final BlockListAdapter adapter;

	BlockDeleteClickListener(BlockListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		@SuppressWarnings("unchecked")
		HashMap<String, Object> data = (HashMap<String, Object>) v.getTag();
		CallLogEntry info = (CallLogEntry) data.get("info");
		String name = (String) data.get("title");
		BlockContactStore store = BlockContactStore.getInstance(adapter.page.context);
		String msg;
		if (store.deleteById(info.time))
			msg = String.format(adapter.page.context.getString(R.string.phone_block_delete_suc), name);
		else
			msg = String.format(adapter.page.context.getString(R.string.phone_block_delete_failed), name);
		NotificationHelper.showToast(adapter.page.context, msg);
	}
}
