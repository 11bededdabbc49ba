/*
 * Background job that walks every privacy contact in dbName. For each number, it first posts
 * message 0 if the system call log holds a missed call for that number, then copies the matching
 * call-log rows into the private database and deletes them from the system log. When it finishes,
 * it clears the smsScanning flag for dbName that PrivacyDatabase.startSmsScan set, so a later scan
 * can start.
 */
package jp.velberia.kmsplus.privacy;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

class CallScanRunnable implements Runnable {
	private final Context context;
	private final String dbName;
	private final Handler handler;

	CallScanRunnable(Context context, String dbName, Handler handler) {
		this.context = context;
		this.dbName = dbName;
		this.handler = handler;
	}

	@Override
	public void run() {
		SQLiteDatabase db = PrivacyDatabase.openDatabase(context, dbName, true);
		Cursor cursor = null;
		cursor = db.rawQuery("SELECT _id,phone_num FROM privacy_contact", null);
	    int ciId = cursor.getColumnIndex("_id");
	    int ciPhoneNum = cursor.getColumnIndex("phone_num");

	    CallLogBackup helper = new CallLogBackup(context);
	    for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
	        long privacyContactId = cursor.getLong(ciId);
	        String phoneNumber = cursor.getString(ciPhoneNum);
	        // The check must run before backup and deletion, because deleting first would remove
	        // the rows this query looks for.
	        boolean newCall = PrivacyDatabase.hasCallLogEntry(context, dbName, phoneNumber);
	        if(newCall) {
	        	Message msg = new Message();
	        	msg.what = 0;
	        	msg.obj = phoneNumber;
	        	// The message is delivered on the thread whose looper the handler was bound to;
	        	// CallNotifyHandler does not read msg.obj.
	        	handler.sendMessage(msg);
	        }
	        // Backup must come before deletion, or the call rows would be lost.
	        helper.backupCalls(dbName, privacyContactId, phoneNumber);
		    helper.deleteCallLogByNumber(phoneNumber);
	    }
	    cursor.close();
	    db.close();
	    PrivacyDatabase.smsScanning.put(dbName, false);
	}
}
