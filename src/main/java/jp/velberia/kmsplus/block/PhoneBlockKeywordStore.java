/*
 * Keeps the blocking keywords in the phone_block_keyword table of the phone_block database. It
 * opens a fresh KeywordDbHelper connection for every operation and closes it before returning.
 * getKeywords loads the keyword column into an in-memory set once and serves that cache
 * afterwards. removeKeyword refreshes the cache after a delete, while addKeyword leaves it as it
 * is, so code that adds must call reloadKeywords to see the new word. containsKeyword queries the
 * table directly instead of the cache.
 */
package jp.velberia.kmsplus.block;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public class PhoneBlockKeywordStore {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static PhoneBlockKeywordStore instance = null;

    private Context context;

    /**
     * Cached keyword strings; null until the first getKeywords or reloadKeywords call.
     */
    private Set keywords;

    private PhoneBlockKeywordStore(Context context) {
        this.context = context;
    }

    /**
     * Only the first caller's application context is kept; contexts passed later are ignored.
     */
    public static PhoneBlockKeywordStore getInstance(Context context) {
        if (instance == null) {
            instance = new PhoneBlockKeywordStore(context.getApplicationContext());
        }
        return instance;
    }

    private Set loadKeywords() {
        Set set = new HashSet();
        SQLiteDatabase sqlitedatabase = (new KeywordDbHelper(context, "phone_block")).getReadableDatabase();
        Cursor cursor = sqlitedatabase.query("phone_block_keyword", null, null, null, null, null, null);
        int i = cursor.getColumnIndex("keyword");
        // Walks every row. An empty table gives an empty set, and rows with the same keyword
        // collapse into one entry.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            set.add(cursor.getString(i));
        }

        cursor.close();
        sqlitedatabase.close();
        return set;
    }

    public Set getKeywords() {
        if (keywords == null) {
            keywords = loadKeywords();
        }
        return keywords;
    }

    public boolean addKeyword(String s) {
        // Null or empty input is rejected with false before the database is opened.
        if (!TextUtils.isEmpty(s)) {
            SQLiteDatabase sqlitedatabase = (new KeywordDbHelper(context, "phone_block")).getWritableDatabase();
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("keyword", s);
            // insert returns -1 when the row could not be added, yet the change notification below
            // is sent in either case.
            long l = sqlitedatabase.insert("phone_block_keyword", null, contentvalues);
            sqlitedatabase.close();
            context.getContentResolver().notifyChange(Uri.parse("content://com.example.phonsafe/phone_block"), null);
            if (l != -1L) {
                return true;
            }
        }
        return false;
    }

    public void reloadKeywords() {
        keywords = loadKeywords();
    }

    public boolean containsKeyword(String s) {
        SQLiteDatabase sqlitedatabase = (new KeywordDbHelper(context, "phone_block")).getWritableDatabase();
        // Matching is an exact, case-sensitive comparison on the keyword column; the result is
        // true if at least one row matches.
        android.database.Cursor cursor = sqlitedatabase.query("phone_block_keyword", null, "keyword=?", new String[] {
            s
        }, null, null, null);
        int i = cursor.getCount();
        cursor.close();
        sqlitedatabase.close();
        return i > 0;
    }

    public boolean removeKeyword(String s) {
        if (!TextUtils.isEmpty(s)) {
            SQLiteDatabase sqlitedatabase = (new KeywordDbHelper(context, "phone_block")).getWritableDatabase();
            // delete returns the number of rows removed. The cache is reloaded after any removal,
            // but true comes back only when exactly one row matched. For example, a keyword stored
            // twice is fully deleted yet reported as false.
            int i = sqlitedatabase.delete("phone_block_keyword", "keyword=?", new String[] {
                s
            });
            sqlitedatabase.close();
            if (i > 0) {
                reloadKeywords();
            }
            if (i == 1) {
                return true;
            }
        }
        return false;
    }
}
