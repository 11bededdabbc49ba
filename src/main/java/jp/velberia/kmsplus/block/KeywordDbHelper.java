/*
 * Opens a SQLite database whose file name the caller supplies, at version 1. It creates the
 * phone_block_keyword table when the database is first created.
 */
package jp.velberia.kmsplus.block;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class KeywordDbHelper extends SQLiteOpenHelper {

    public KeywordDbHelper(Context context, String s)
    {
        super(context, s, null, 1);
    }
    
    @Override
    public void onCreate(SQLiteDatabase sqlitedatabase)
    {
        // keyword is NOT NULL and UNIQUE, so inserting a null or repeated keyword fails a
        // constraint. IF NOT EXISTS lets the statement run against an existing table.
        sqlitedatabase.execSQL("create table IF NOT EXISTS phone_block_keyword(_id INTEGER PRIMARY KEY AUTOINCREMENT, keyword varchar(128) NOT NULL UNIQUE)");
        Log.d("db", "create table IF NOT EXISTS phone_block_keyword(_id INTEGER PRIMARY KEY AUTOINCREMENT, keyword varchar(128) NOT NULL UNIQUE)");
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase sqlitedatabase, int i, int j)
    {
    }
}
