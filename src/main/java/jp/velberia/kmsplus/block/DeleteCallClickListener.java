/*
 * Confirm action for deleting one stored blocked call. It deletes the row named by the rule and
 * shows a toast only when a row was actually removed.
 */
package jp.velberia.kmsplus.block;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ikingsoftjp.mguardprooem9.R;

class DeleteCallClickListener implements android.view.View.OnClickListener {
	final PhoneBlockCallManager manager;
	private final BlockRule item;

	DeleteCallClickListener(PhoneBlockCallManager manager, BlockRule item) {
		this.manager = manager;
		this.item = item;

	}

	@Override
	public void onClick(View v) {
		Log.d("PhoneBlockCallManager", (new StringBuilder())
				.append("delete call").append(item.contactName).toString());
		// hitCount carries the calls table _id here, as filled in by loadCalls, and deleteCall
		// also notifies observers.
		int nret = manager.deleteCall(item.hitCount);
		if (nret > 0)
			Toast.makeText(
					manager.context,
					manager.context.getString(R.string.phone_block_calllog_delete_ok),
					0).show();
	}
}
