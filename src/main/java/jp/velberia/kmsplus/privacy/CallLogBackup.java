/*
 * Copies call-log rows matching a phone number from the system call log into a "calls" table of a
 * private SQLite database, tagging each row with a privacy contact id. It can also write saved
 * rows back into the system log and delete matching rows from it. A fixed list of 25 column names
 * and a parallel list of type codes (long or string) drive both copying directions, so index i of
 * callColumns and columnTypes must always describe the same column. Callers in this package run
 * backupCalls before deleteCallLogByNumber so rows are saved before they are removed.
 */
package jp.velberia.kmsplus.privacy;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.util.Log;

import jp.velberia.kmsplus.anti.AntiScanUtils;

public class CallLogBackup {
	private Context context = null;

	/**
	 * Type code 0, marking columns that are read and written as long values.
	 */
	private final int typeLong; 

	/**
	 * Type code 1, marking columns that are read and written as text.
	 */
	private final int typeString;

	public static final String TAG = "PrivacyCommon";

	/**
	 * Column names copied in both directions; must keep the same length and order as columnTypes.
	 */
	private final String[] callColumns;

	/**
	 * Parallel to callColumns: columnTypes[i] is typeLong or typeString for callColumns[i].
	 */
	private final int[] columnTypes;

	public CallLogBackup(Context context) {
		this.context = context;
		this.typeLong = 0;

		this.typeString = 1;
		// A given device's call log need not have every one of these names; backupCalls handles
		// absent ones through getColumnIndex returning -1.
		String[] columnList = new String[25];
		columnList[0] = "firewalltype";
		columnList[1] = "contact_id";
		columnList[2] = "numberlabel";
		columnList[3] = "matched_number";
		columnList[4] = "type";
		columnList[5] = "date";
		columnList[6] = "lookup_uri";
		columnList[7] = "forwarded_call";
		columnList[8] = "my_number";
		columnList[9] = "name";
		columnList[10] = "number_type";
		columnList[11] = "mark_deleted";
		columnList[12] = "normalized_number";
		columnList[13] = "photo_id";
		columnList[14] = "formatted_number";
		columnList[15] = "sync_1";
		columnList[16] = "source_id";
		columnList[17] = "number";
		columnList[18] = "geocoded_location";
		columnList[19] = "countryiso";
		columnList[20] = "numbertype";
		columnList[21] = "new";
		columnList[22] = "duration";
		columnList[23] = "voicemail_uri";
		columnList[24] = "is_read";
		this.callColumns = columnList;
		// For example, index 5 ("date") is handled as long and index 17 ("number") as text.
		int[] columnTypes = new int[25];
		columnTypes[0] = this.typeLong;
		columnTypes[1] = this.typeLong;
		columnTypes[2] = this.typeString;
		columnTypes[3] = this.typeString;
		columnTypes[4] = (this.typeLong);
		columnTypes[5] = (this.typeLong);
		columnTypes[6] = (this.typeString);
		columnTypes[7] = (this.typeLong);
		columnTypes[8] = (this.typeString);
		columnTypes[9] = (this.typeString);
		columnTypes[10] = (this.typeLong);
		columnTypes[11] = (this.typeLong);
		columnTypes[12] = (this.typeString);
		columnTypes[13] = (this.typeLong);
		columnTypes[14] = (this.typeString);
		columnTypes[15] = (this.typeString);
		columnTypes[16] = (this.typeString);
		columnTypes[17] = (this.typeString);
		columnTypes[18] = (this.typeString);
		columnTypes[19] = (this.typeString);
		columnTypes[20] = (this.typeLong);
		columnTypes[21] = this.typeLong;
		columnTypes[22] = this.typeLong;
		columnTypes[23] = this.typeString;
		columnTypes[24] = this.typeLong;
		this.columnTypes = columnTypes;
	}
	
	/**
	 * Queries the system call log for rows whose number, with spaces removed, ends with the
	 * normalized number, and inserts each one into the calls table of dbName inside a single
	 * transaction.
	 */
	public void backupCalls(String dbName, long privacyContactId, String number)
	  {
	    String phoneNumber = AntiScanUtils.normalizePhone(number);
	    Uri uri = CallLog.Calls.CONTENT_URI;
        Cursor cursor = null;
	    // The leading % makes this a suffix match: for a normalized number "12345678", a stored "0
	    // 1234 5678" becomes "012345678" and matches.
	    cursor = this.context.getContentResolver().query(uri, null, "REPLACE(number,' ','') LIKE ?", new String[] { "%" + phoneNumber }, null);
	    int i = 0;
	    // Column positions are resolved once before the loop; -1 marks a name this cursor does not
	    // have.
	    int[] columnIndexList = new int[this.callColumns.length];
	    for (i = 0; i < this.callColumns.length; i++) {
	      columnIndexList[i] = cursor.getColumnIndex(this.callColumns[i]);
	    }

	    SQLiteDatabase db = PrivacyDatabase.openDatabase(this.context, dbName, true);
	    // All inserts share one transaction, which is committed only when the cursor has moved
	    // past the last row.
	    db.beginTransaction();
	    cursor.moveToFirst();
	    while (true) {
	      // This is the only exit from the loop: it commits, then closes the cursor and the
	      // database. An empty result still opens and commits an empty transaction.
	      if (cursor.isAfterLast())
	      {
	        db.setTransactionSuccessful();
	        db.endTransaction();
	        cursor.close();
	        db.close();
	        break;
	      }
	      ContentValues callLogvalues = new ContentValues();
	      callLogvalues.put("privacy_contact_id", Long.valueOf(privacyContactId));
	      for (i = 0; i < callColumns.length; i++) {
	        if(columnTypes[i] == typeLong) {
		        // A missing long column is stored as -1, which restoreCalls later treats as "no
		        // value" and skips.
		        long nret = -1;
		        if(-1 != columnIndexList[i])
		        	nret = cursor.getLong(columnIndexList[i]);
	          callLogvalues.put(callColumns[i], Long.valueOf(nret));
	        }
	        else if(columnTypes[i] == typeString) {
	          // A missing text column is stored as null, which restoreCalls also skips.
	          String text = null;
	          if(-1 != columnIndexList[i])
		        	text = cursor.getString(columnIndexList[i]);
		      callLogvalues.put(callColumns[i], text);
	        }
	      }

	      // insert returns the new row id, or -1 on failure; the result is only logged.
	      long id = db.insert("calls", null, callLogvalues);
	      Log.d(TAG, "backupCalls, insert, nret="+id);
	      cursor.moveToNext();
	    }
	  }
	  
	  /**
	   * Reads every saved row for privacyContactId from the calls table and inserts each one back
	   * into the system call log; synchronized on this instance. Any exception is printed and
	   * swallowed, and rows inserted before it stay in place.
	   */
	  public synchronized void restoreCalls(String dbName, long privacyContactId)
	  {
		try {
	    SQLiteDatabase db = PrivacyDatabase.openDatabase(this.context, dbName, true);
	    Cursor cursor = db.rawQuery("SELECT * FROM calls WHERE privacy_contact_id=?", new String[] { String.valueOf(privacyContactId) });
	    int i = 0;
	    int j = 0;
	    int[] columnIndexList = new int[this.callColumns.length];
	    for (i = 0; i < callColumns.length; i++) {
	      // Indexes are resolved by name against the backup table's own columns.
	      j = cursor.getColumnIndex(callColumns[i]);
	      columnIndexList[i] = j;
	    }

	    ContentResolver contentResolver = this.context.getContentResolver();

	    Uri uri = CallLog.Calls.CONTENT_URI;
	    for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
	        String text = "";
	        ContentValues callLogValues = new ContentValues();
	        for (i = 0; i < this.callColumns.length; i++) {
	        	if(columnTypes[i] == typeLong) {
	        		long nret = cursor.getLong(columnIndexList[i]);
	        		// The -1 that backupCalls writes for a missing column is dropped, so the
	        		// provider supplies its own default. A genuine stored value of -1 is dropped
	        		// in the same way.
	        		if(-1 != nret)
	        			callLogValues.put(callColumns[i], nret);
	        	} else if(columnTypes[i]==typeString) {
	        		text = cursor.getString(columnIndexList[i]);
	        		if(text != null)
	        			callLogValues.put(callColumns[i], text);
	        	}
	        }
	      // Saved rows stay in the calls table after being written back.
	      contentResolver.insert(uri, callLogValues);
	    }

	    cursor.close();
	    db.close();
		} catch(Exception e) {
			e.printStackTrace();
		}
	  }
	  
	  /**
	   * Deletes every system call-log row whose number, with spaces removed, ends with the given
	   * number after spaces and dashes are stripped from it. Exceptions are printed and ignored.
	   */
	  public void deleteCallLogByNumber(String number) {
		  try {
			  String str = number.replace(" ", "");
			  str = str.replace("-", "");
			  ContentResolver contentResolver = this.context.getContentResolver();
			  Uri localUri = CallLog.Calls.CONTENT_URI;
			  // Only spaces are removed on the stored side. For example, the argument "090-1234"
			  // becomes "0901234", which matches a stored "0 901234" but not a stored "090-1234".
			  String con = "REPLACE(number,' ','') LIKE ?";
			  String[] args = new String[] { "%" + str };
			  contentResolver.delete(localUri, con, args);
		  } catch (Exception e) {
			  e.printStackTrace();
		  }
	  }

}
