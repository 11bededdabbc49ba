/*
 * Creates the anti-scan SQLite schema when the database file is first opened: a defense log of
 * package actions, a file-hash cache and a scan log keyed by file path. onUpgrade is empty, so a
 * version change leaves the existing tables untouched.
 */
package jp.velberia.kmsplus.anti;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DefenseLogDbHelper extends SQLiteOpenHelper {	
	
	
	public DefenseLogDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}


	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLite fills actiontime with the local time whenever an insert leaves it out.
		String sql = "create table defenselog(id INTEGER, packagename VARCHAR(128), appName VARCHAR(128), actiontype INTEGER, sate INTEGER, actiontime TimeStamp NOT NULL DEFAULT (datetime('now','localtime')))";
		db.execSQL(sql);
		Log.d( "db", sql);
		
		sql = "create table filemd5cache(filename VARCHAR(33) NOT NULL PRIMARY KEY, md5 VARCHAR(33))";
		db.execSQL(sql);
		Log.d( "db", sql);
		
		sql = "create table scanlog(filepath VARCHAR(128) NOT NULL PRIMARY KEY,packagename VARCHAR(128),operator INTEGER, installed INTEGER)";
    	db.execSQL( sql);
    	
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
