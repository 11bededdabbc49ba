/*
 * Background job that, for each privacy contact in dbName, copies that number's SMS into the
 * private database through SmsPrivacyHelper and then deletes the number's thread. When the loop
 * ends, it clears the callScanning flag for dbName, which PrivacyDatabase.startCallScan sets
 * before starting this job.
 */
package jp.velberia.kmsplus.privacy;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

class ContactSyncRunnable implements Runnable {
	private final Context context;
	private final String dbName;

	ContactSyncRunnable(Context context, String dbName) {
		this.context = context;
		this.dbName = dbName;
	}

	@Override
	public void run() {
		SQLiteDatabase db = PrivacyDatabase.openDatabase(context, dbName, true);
		Cursor cursor = null;
		cursor = db.rawQuery("SELECT _id,phone_num FROM privacy_contact", null);
	    int ciId = cursor.getColumnIndex("_id");
	    int ciPhoneNum = cursor.getColumnIndex("phone_num");

	    SmsPrivacyHelper helper = new SmsPrivacyHelper(context);
	    for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
	        long privacyContactId = cursor.getLong(ciId);
	        String phoneNumber = cursor.getString(ciPhoneNum);
	        // Backup runs before deleteThread so messages are copied before they are removed.
	        helper.backupSms(dbName, privacyContactId, phoneNumber);
	        helper.deleteThread(phoneNumber);
	    }

	    cursor.close();
	    db.close();
	    PrivacyDatabase.callScanning.put(dbName, false);
	}
}
