/*
 * Serves two tables from one in-memory SQLite database as a content provider: a URI whose
 * authority is "sms" reads and writes the sms table, and any other authority goes to calls.
 * onCreate must run before any other call, because it opens the database and creates both tables.
 * insert and delete then notify observers of the URI they touched; update does not.
 */
package jp.velberia.kmsplus.privacy;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/** Test helper: the system SMS ("sms") and call log ("call_log") stores, backed by SQLite. */
public class SystemStore extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // A null path gives a database held only in memory, so each provider instance starts with
        // empty tables.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, address TEXT,"
                + " person INTEGER, date INTEGER, protocol INTEGER, read INTEGER, status INTEGER, type INTEGER,"
                + " reply_path_present INTEGER, body TEXT, locked INTEGER, error_code INTEGER, seen INTEGER)");
        db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, date INTEGER,"
                + " duration INTEGER, type INTEGER, new INTEGER, name TEXT)");
        return true;
    }

    private String table(Uri uri) {
        // Any authority other than "sms", including a null one, maps to the calls table.
        return "sms".equals(uri.getAuthority()) ? "sms" : "calls";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return db.query(table(uri), projection, selection, args, null, null, order);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if ("sms".equals(table(uri))) {
            // Each sms row gets its thread id from the hash of its address, so rows with the same
            // address share a thread. The values must therefore hold an address.
            values.put("thread_id", values.getAsString("address").hashCode());
        }
        long id = db.insert(table(uri), null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        // The result is the request URI with the new row id appended as its last segment.
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int n = db.delete(table(uri), selection, args);
        getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri), values, selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
