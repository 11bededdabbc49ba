/*
 * Confirm action of the clear-all dialog opened by clearAllCalls. It empties the calls table in
 * block.db, shows a toast if any row was removed, and notifies the phone_block URI.
 */
package jp.velberia.kmsplus.block;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ikingsoftjp.mguardprooem9.R;

import jp.velberia.kmsplus.privacy.PrivacyDatabase;

class ClearCallsClickListener implements android.view.View.OnClickListener {
	final PhoneBlockCallManager manager;

	ClearCallsClickListener(PhoneBlockCallManager manager) {

		this.manager = manager;
	}

	@Override
	public void onClick(View v) {
		Log.d("PhoneBlockCallManager", "clear call");
		SQLiteDatabase db = PrivacyDatabase.openDatabase(manager.context,
				"block.db", true);
		// A null where clause deletes every row, and the return value is the number of rows
		// removed.
		int nret = db.delete("calls", null, null);
		db.close();
		// A duration of 0 is Toast.LENGTH_SHORT, and when the table was already empty no toast is
		// shown.
		if (nret > 0)
			Toast.makeText(
					manager.context,
					manager.context.getString(R.string.phone_block_calllog_delete_ok),
					0).show();
		// Observers are notified even when nothing was deleted, and the manager's cached list is
		// not touched here.
		manager.context.getContentResolver().notifyChange(
				Uri.parse("content://com.example.phonsafe/phone_block"), null);
	}
}
