/*
 * Creates the push_data table the first time the database is opened.
 */
package jp.velberia.kmsplus.push;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class PushDatabaseHelper extends SQLiteOpenHelper {

	public PushDatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// An INTEGER PRIMARY KEY column aliases SQLite's rowid, so inserts that omit _id get the
		// next id automatically; date_recv falls back to 0.
		db.execSQL("CREATE TABLE push_data ("
				+ "_id INTEGER PRIMARY KEY,"
				+ "type INTEGER NOT NULL,"
				+ "title TEXT,"
				+ "content TEXT,"
				+ "destination TEXT,"
				+ "date_recv INTEGER DEFAULT 0"
				+ ")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
