/*
 * Keeps the set of locked app package names in a one-column SQLite table "applock" and tells
 * content observers when a row is added or removed. Each method opens its own database handle and
 * closes it before returning, so no connection is held between calls. LockedListLoader reads the
 * list on a worker thread, while the lock and release click listeners write rows.
 */
package jp.velberia.kmsplus.appLock;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.ArrayList;

public class AppLockDatabase extends SQLiteOpenHelper {

    private static final String dbName = "applock.db";
    private static final int dbVersion = 1;
    private Context context;

    public AppLockDatabase(Context context) {
        super(context, dbName, null, dbVersion);
        this.context = context;
    }

    /**
     * Reads column 0 of every row, which is pkg. An empty table gives an empty list, never null.
     */
    public ArrayList queryLockedPackages() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cur = db.query("applock", null, null, null, null, null, null);
        ArrayList packages = new ArrayList();
        while (cur.moveToNext()) {
            packages.add(cur.getString(0));
        }
        cur.close();
        db.close();
        return packages;
    }

    /**
     * Deletes every row matching pkg. Returns true only if at least one row was removed, and
     * observers are notified even when nothing matched.
     */
    public boolean removeLockedPackage(String pkg) {
        SQLiteDatabase db = getWritableDatabase();
        int count = db.delete("applock", "pkg=?", new String[] {
                pkg
        });
        db.close();
        // notify content changed
        final ContentResolver cr = context.getContentResolver();
        String authority = "com.tq.phonsafe";
        // Observers registered on the app_lock content path are told to refresh.
        Uri uri = Uri.parse("content://" + authority + "/app_lock");
        cr.notifyChange(uri, null);
        return (count > 0 ? true : false);
    }

    /**
     * The table has no unique constraint, so adding a package that is already present inserts a
     * second row. insert returns -1 on failure, which becomes false, and observers are notified
     * either way.
     */
    public boolean addLockedPackage(String pkg) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues value = new ContentValues();
        value.put("pkg", pkg);
        long ret = db.insert("applock", null, value);
        db.close();
        // notify content changed
        final ContentResolver cr = context.getContentResolver();
        String authority = "com.tq.phonsafe";
        Uri uri = Uri.parse("content://" + authority + "/app_lock");
        cr.notifyChange(uri, null);

        return (ret != -1);
    }

    @Override
    public synchronized void onCreate(SQLiteDatabase db) {
        // pkg is the only column, which is why queryLockedPackages reads index 0.
        db.execSQL("CREATE TABLE  IF NOT EXISTS applock (pkg TEXT  NOT NULL)");
    }

    /**
     * With dbVersion at 1 there is no earlier schema to migrate from.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
