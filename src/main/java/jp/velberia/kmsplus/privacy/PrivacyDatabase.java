/*
 * Static helpers around the private SQLite database, the system call log and contacts. They open a
 * database by name, look up privacy contacts by phone number, check for missed calls, delete saved
 * calls or SMS per contact, and import contacts. Two per-database flag maps guard the background
 * jobs: each start method sets a flag and starts a worker thread, and the worker clears the flag
 * when it ends. importContacts inserts or updates contact rows and can move their SMS and call
 * history into the private database before deleting them from the system stores.
 */
package jp.velberia.kmsplus.privacy;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Handler;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;

import jp.velberia.kmsplus.anti.AntiScanUtils;

public class PrivacyDatabase {
	/**
	 * Maps a database name to true while the CallScanRunnable started by startSmsScan is running
	 * for it.
	 */
	static volatile HashMap smsScanning = new HashMap();
	
	/**
	 * Maps a database name to true while the ContactSyncRunnable started by startCallScan is
	 * running for it.
	 */
	static volatile HashMap callScanning = new HashMap();
	  
	/**
	 * Builds a new version-1 helper on each call; the caller must close the returned database.
	 */
	public static SQLiteDatabase openDatabase(Context context, String dbName, boolean isWriteable) {
	    SQLiteOpenHelper helper = new PrivacyDbOpenHelper(context, dbName, null, 1);
	    if (isWriteable) {
	      return helper.getWritableDatabase();
	    }

	    return helper.getReadableDatabase();
	  } 

	/**
	 * Returns true if the system call log holds at least one missed call whose number, with spaces
	 * removed, ends with the normalized cpnumber.
	 */
	static boolean hasCallLogEntry(Context context, String dbName, String cpnumber)
	{
		String number = AntiScanUtils.normalizePhone(cpnumber);
		Uri uri = CallLog.Calls.CONTENT_URI;
		// Type 3 is CallLog.Calls.MISSED_TYPE.
		Cursor cursor = context.getContentResolver().query(uri, null,
				"REPLACE(number,' ','') LIKE ? AND type=3",
				new String[] {"%" + number}, null);
		boolean result = false;
		if(cursor.moveToFirst()) {
			result = true;
		}
		cursor.close();

		return result;
	}
	
	/**
	 * Returns the _id of the first privacy_contact row whose phone_num ends with the normalized
	 * number, or -1 when no row matches.
	 */
	public static int findContactIdByNumber(Context context, String dbName, String phoneNumber) { 
	    int result = -1;

	    phoneNumber = AntiScanUtils.normalizePhone(phoneNumber);

	    SQLiteDatabase db = openDatabase(context, dbName, true);
	    // Spaces and dashes are not stripped from stored numbers here, unlike in
	    // findContactIdByPhone.
	    Cursor cursor = db.rawQuery("SELECT _id FROM privacy_contact where phone_num LIKE ?", 
	        new String[] { "%" + phoneNumber });
	    if ((cursor.moveToFirst()) && (!cursor.isAfterLast())) {
	      result = cursor.getInt(cursor.getColumnIndex("_id"));
	    }
	    cursor.close();
	    db.close();

	    return result;
	}
	
	/**
	 * Always queries "privacy.db" read-only; an empty str returns -1 without opening the database.
	 */
	public static long findContactIdByPhone(Context context, String str)
	{
	    long result = -1;
	    if (!str.equals("")) {
	        // Spaces and dashes are both removed from stored numbers before the suffix match, so a
	        // stored "090-1234-5678" compares as "09012345678".
	        String regex = new String("SELECT _id FROM privacy_contact WHERE REPLACE(REPLACE(phone_num, ' ', ''), '-', '') LIKE ?");
	        SQLiteDatabase db = openDatabase(context, "privacy.db", false);
	        Cursor cursor = db.rawQuery(regex, new String[] { "%" + AntiScanUtils.normalizePhone(str) });
	        if (cursor.moveToFirst()) {
	            result = cursor.getLong(0);
	        }
	        cursor.close();
	        db.close();
	    }
	    return result;
	}

	/**
	 * Scans every system contact that has a phone number and normalizes each of its numbers. It
	 * returns the display name of the first contact with a number equal to cpnumber, or "" when
	 * none matches or any exception occurs.
	 */
	public static String findContactNameByNumber(Context context, String cpnumber)
	  {
	    String result = "";
	    try {
	      Uri uri = ContactsContract.Contacts.CONTENT_URI;
	      Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
	      int id_index = cursor.getColumnIndex("_id");
	      int name_index = cursor.getColumnIndex("display_name");
	      int phone_index = cursor.getColumnIndex("has_phone_number");
	      String phoneNumber = "";
	      while (cursor.moveToNext()) {
	        boolean found = false;
	        if (cursor.getInt(phone_index) > 0) {
	          String _id = cursor.getString(id_index);
	          Uri uri2 = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
	          Cursor cursor2 = context.getContentResolver().query(uri2, null, "contact_id=" + _id, null, null);
	          while (cursor2.moveToNext()) {
	            int phoneIndex = cursor2.getColumnIndex("data1");
	            phoneNumber = cursor2.getString(phoneIndex);
	            phoneNumber = AntiScanUtils.normalizePhone(phoneNumber);
	            // The check is exact equality, so cpnumber must already be normalized the same way
	            // to match.
	            if (!phoneNumber.equals(cpnumber))
	              continue;
	            Log.i("tqtest", "here");
	            // The name comes from the outer contacts cursor, not from the phone cursor.
	            result = cursor.getString(name_index);
	            found = true;
	            break;
	          }
	          cursor2.close();
	        }

	        // found stops the outer scan after the first match; cursor2 has already been closed
	        // above.
	        if (found) break;
	      }
	      cursor.close();
	    }
	    catch (Exception e) {
	      e.printStackTrace();
	    }
	    return result;
	  }
	
	/**
	 * Starts a ContactSyncRunnable for dbName unless callScanning already holds true for it. The
	 * flag is set before the thread starts and cleared by the runnable at its end.
	 */
	public static void startCallScan(String dbName, Context context) {
		Boolean isStarted = (Boolean)callScanning.get(dbName);
		if(isStarted == null || isStarted == false) {
			callScanning.put(dbName, true);
			new Thread(new ContactSyncRunnable(context, dbName)).start();
		}
	}
	
	public static void startSmsScan(String dbName, Context context) {
		Boolean isStarted = (Boolean)smsScanning.get(dbName);
		if(isStarted == null || isStarted == false) {
			smsScanning.put(dbName, true);
			// Handler() binds to the calling thread's looper, so this must be called from a thread
			// that has one, such as the main thread.
			Handler handler = new CallNotifyHandler(context);
			new Thread(new CallScanRunnable(context, dbName, handler)).start();
		}
	}
	
	/**
	 * Removes every saved call row of one contact from "privacy.db" and returns how many rows were
	 * deleted.
	 */
	public static int deleteCallsByContact(Context context, long privacyContactId) {
		String dbName = "privacy.db";
		SQLiteDatabase db = openDatabase(context, dbName, true);
		int count = db.delete("calls", "privacy_contact_id=?", new String[] { String.valueOf(privacyContactId) });
		db.close();
		return count;
	}
	
	/**
	 * Removes every saved SMS row of one contact from "privacy.db" and returns how many rows were
	 * deleted.
	 */
	public static int deleteSmsByContact(Context context, long privacyContactId) {
		String dbName = "privacy.db";
		SQLiteDatabase db = openDatabase(context, dbName, true);
		int count = db.delete("sms", "privacy_contact_id=?", new String[] { String.valueOf(privacyContactId) });
		db.close();
		return count;
	}
	
	/**
	 * For each entry, inserts a privacy_contact row with the given state. If the insert fails and
	 * updateExisting is set, it instead updates the name and state of the row with the same
	 * phone_num and looks up that row's _id. When backup is set and a row was inserted or updated,
	 * SMS and calls for the number are copied under that id, then the SMS thread and call-log rows
	 * are deleted.
	 */
	public static void importContacts(Context context, String dbName, ContactEntryList contacts,
	        int state, boolean backup, boolean updateExisting)
	      {
	    SQLiteDatabase db = openDatabase(context, dbName, true);

	    SmsPrivacyHelper smsHelper = new SmsPrivacyHelper(context);
	    CallLogBackup callLogBackup = new CallLogBackup(context);
	    Iterator iterator = contacts.iterator();
	    while (true) {
	      if (!iterator.hasNext()) {
	        db.close();
	        break;
	      }
	      ContactEntry entry = (ContactEntry)iterator.next();
	      ContentValues values = new ContentValues();
	      values.put("contact_name", entry.getName());
	      values.put("phone_num", entry.getPhoneNum());
	      values.put("state", Integer.valueOf(state));
	      // insert returns the new row id, or -1 on failure.
	      long nret1 = db.insert("privacy_contact", null, values);

	      // True for a new row, or whenever an update will be attempted; cleared below if the
	      // update changes no row.
	      boolean canBackup = (-1L != nret1) || updateExisting;
	      long nret = nret1;
	      // the number already exists: update the existing row instead
	      if ((-1L == nret1) && (updateExisting))
	      {
	        values.clear();
	        values.put("contact_name", entry.getName());
	        values.put("state", Integer.valueOf(state));
	        // update returns the number of rows changed, so nret holds a count, not an id, until
	        // the query below replaces it.
	        nret = db.update("privacy_contact", values, "phone_num=?", new String[] { entry.getPhoneNum() });
	        if (0L == nret) {
	    	  canBackup = false;
	        } else {
	          Cursor cursor = db.query("privacy_contact", new String[] { "_id" }, "phone_num=?", new String[] { entry.getPhoneNum() }, null, null, null);
	          if (cursor.moveToFirst()) {
	            nret = cursor.getLong(0);
	          }
	          cursor.close();
	        }
	      }
	      // Both backups run before both deletes, so nothing is removed before it is copied; with
	      // backup false, only the contact row is written.
	      if((canBackup) && (backup)) {
	        smsHelper.backupSms(dbName, nret, entry.getPhoneNum());
	        callLogBackup.backupCalls(dbName, nret, entry.getPhoneNum());
	        smsHelper.deleteThread(entry.getPhoneNum());
	        callLogBackup.deleteCallLogByNumber(entry.getPhoneNum());
	      }
	    }
	  }
	
	

}
