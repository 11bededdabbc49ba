/*
 * Stores received push messages in the SQLite table push_data and reads them back as string maps
 * for display. Each call opens its own helper and database and closes them before returning, so no
 * connection is kept between calls.
 */
package jp.velberia.kmsplus.push;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.format.DateFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PushDataStore {

	private static SQLiteDatabase getDatabase(Context c, boolean readwrite) {
		// Opens version 1 of "push_data"; PushDatabaseHelper creates the table on first open.
		SQLiteOpenHelper dbhelper = new PushDatabaseHelper(c,"push_data",null,1);
		SQLiteDatabase db = null;
		if (readwrite)
			db =  dbhelper.getWritableDatabase();
		else
			db =  dbhelper.getReadableDatabase();
		return db;
	}
	
	
	public static List getPushList( Context context ){

		List ret = new ArrayList();
		SQLiteDatabase db = getDatabase( context, false );
		
    Cursor cu = db.query("push_data",
        new String[] { "_id", "type", "title", "content", "destination", "date_recv"},
        null, null, null, null, "date_recv DESC");
    
    // An empty table returns null, not an empty list, so callers must check for null.
    if (!cu.moveToFirst()) {
      cu.close();
      db.close();
      return null;
    }

    do {
      HashMap ht = new HashMap();
      // Every value is stored as a string: the numeric id and type are converted, and date_recv
      // becomes "yyyy-MM-dd kk:mm" text.
      ht.put("id", String.valueOf(cu.getInt(cu.getColumnIndex("_id"))));
      ht.put("type", String.valueOf(cu.getInt(cu.getColumnIndex("type"))));
      ht.put("title", cu.getString(cu.getColumnIndex("title")));
      ht.put("content", cu.getString(cu.getColumnIndex("content")));
      ht.put("destination", cu.getString(cu.getColumnIndex("destination")));
      ht.put("date", DateFormat.format("yyyy-MM-dd kk:mm",
    	  cu.getLong(cu.getColumnIndex("date_recv"))).toString());
      ret.add(ht);
    } while (cu.moveToNext());
    cu.close();

    db.close();
		return ret;
	}

	
	public static void savePush(Context context, int type, String title, String content, String destination) {
		SQLiteDatabase db = getDatabase( context, true );
		final ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("content", content);
		values.put("destination", destination);
		values.put("type", type);
		// The receive time is the local clock in milliseconds, and getPushList sorts on it, newest
		// first.
		values.put("date_recv", System.currentTimeMillis());
		db.insert("push_data", null, values);
		db.close();
	}
	
	
	public static void deletePush(Context context, String msg_id) {
		SQLiteDatabase db = getDatabase( context, true );
		// The id is bound as a parameter, and an id with no matching row deletes nothing.
		db.delete("push_data", "_id=?", new String[] { msg_id } );
		db.close();
	}
}
