/*
 * Fires on SMS changes and stores two inbox statistics as strings.
 */
package jp.velberia.kmsplus.burglar;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import jp.velberia.kmsplus.core.ChangeCallback;

/**
 * On every SMS change records the inbox's message count and newest date in BurglarPrefs.
 */
public class BurglarChangeCallback extends ChangeCallback {

	@Override
	public void onChanged(Context ctx) {
		Cursor cursor = null;
		try {
			// The aggregate projection returns a single row: column 0 is the message count and
			// column 1 is the newest date.
			cursor = ctx.getContentResolver().query(Uri.parse("content://sms/inbox"),
					new String[] { "count(*)", "max(date)" }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				BurglarPrefs.setSimInboxCount(ctx, String.valueOf(cursor.getInt(0)));
				BurglarPrefs.setSimInboxLatelyDate(ctx, String.valueOf(cursor.getLong(1)));
			}
		} catch (Exception e) {
			// A failed query is only logged, and the stored values keep their old contents.
			Log.d("BurglarChangeCallback", "inbox query failed", e);
		} finally {
			if (cursor != null) {
				// Closing in finally also frees the cursor when the query or a prefs write throws.
				cursor.close();
			}
		}
	}
}
