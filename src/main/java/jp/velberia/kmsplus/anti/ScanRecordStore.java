/*
 * Keeps the record of scanned packages both in an in-memory map and in the scanlog table of an
 * SQLite database, plus a file counter kept in shared preferences. The single instance loads
 * everything once, on creation. After that, addRecord and removeRecord change the map and the
 * table together, while the file counter changes only in memory until saveFileCount writes it
 * back.
 */
package jp.velberia.kmsplus.anti;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ScanRecordStore
{

    private ScanRecordStore(Context ctx)
    {
        context = ctx;
        load();
    }

    private Map records;
    private Context context;
    private int fileCount;

    private int getPrefInt(String name, int i)
    {
        return context.getSharedPreferences("anti_scan", Context.MODE_PRIVATE).getInt(name, i);
    }

    /**
     * Turns a stored operator number back into the enum. For a record to read back as written,
     * these codes must match the ordinals that insertRecord saves. Unknown codes become
     * ePSOperator_Deleted.
     */
    private PsOperatorType operatorFromCode(int i)
    {
        switch (i)
        {
        default:
            return PsOperatorType.ePSOperator_Deleted;

        case 2:
            return PsOperatorType.ePSOperator_Delete;

        case 0:
            return PsOperatorType.ePSOperator_UnInstall;

        case 1:
            return PsOperatorType.ePSOperator_UnInstalled;
        }
    }

    // AppContext creates the store on a worker thread while a screen may ask for it at the same time.
    public static synchronized ScanRecordStore getInstance(Context ctx)
    {
        if (instance == null)
            instance = new ScanRecordStore(ctx);
        return instance;
    }

    private void insertRecord(AppScanInfo info)
    {
        // Each write opens its own helper and closes the database afterwards, so no connection is
        // held between calls.
        DefenseLogDbHelper db = new DefenseLogDbHelper(context, "anti_scan_db",
                null, 2);
        SQLiteDatabase safetyDb = db.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("filepath", info.filePath);
        values.put("packagename", info.packageName);
        // info.verdict and its operator must be set, because the operator is stored as its
        // ordinal.
        values.put("operator", info.verdict.operator.ordinal());
        // The boolean is stored as 1 or 0, and load compares that value with 1.
        values.put("installed", info.installed);
        safetyDb.insert("scanlog", null, values);
        safetyDb.close();
    }

    private void deleteRecord(String filePath)
    {
        DefenseLogDbHelper db = new DefenseLogDbHelper(context, "anti_scan_db",
                null, 2);
        SQLiteDatabase safetyDb = db.getWritableDatabase();
        safetyDb.delete("scanlog", "filepath=?", new String[]
        {
            filePath
        });
        safetyDb.close();
    }

    private void putPrefInt(String name, int value)
    {
        android.content.SharedPreferences.Editor editor = context
                .getSharedPreferences("anti_scan", Context.MODE_PRIVATE).edit();
        editor.putInt(name, value);
        editor.commit();
    }

    private synchronized void load()
    {
        fileCount = getPrefInt("anti_scan_file_count", 0);
        // The map is synchronized because the store is shared across threads; compound steps below
        // still lock on it.
        records = Collections
                .synchronizedMap(new HashMap());
        DefenseLogDbHelper dbHelper = new DefenseLogDbHelper(this.context,
                "anti_scan_db", null, 2);
        SQLiteDatabase safetyDb = dbHelper.getReadableDatabase();
        Cursor cal = safetyDb.query("scanlog", null, null, null, null,
                null, null);
        // Columns are read by position, which relies on the table holding filepath, packagename,
        // operator and installed in that order. A row with a path already seen overwrites the
        // earlier one in the map.
        for (cal.moveToFirst(); !cal.isAfterLast(); cal.moveToNext())
        {
            String packageName = cal.getString(1);
            String filePath = cal.getString(0);
            int operator = cal.getInt(2);
            int installed = cal.getInt(3);
            AppScanInfo scanInfo = new AppScanInfo();
            scanInfo.packageName = packageName;
            scanInfo.filePath = filePath;
            scanInfo.installed = installed == 1;
            ScanVerdict verdict = new ScanVerdict();
            verdict.operator = operatorFromCode(operator);
            scanInfo.verdict = verdict;
            records.put(filePath, scanInfo);
        }

        cal.close();
        safetyDb.close();
    }

    private void clearRecords()
    {
        DefenseLogDbHelper db = new DefenseLogDbHelper(this.context,
                "anti_scan_db", null, 2);
        SQLiteDatabase safetyDb = db.getWritableDatabase();
        safetyDb.delete("scanlog", null, null);
        safetyDb.close();
    }

    public Map getRecords()
    {
        // Returns the live map; iterating over it needs a lock on the map, as with any
        // synchronized map.
        return records;
    }

    public int getFileCount()
    {
        return fileCount;
    }

    public void incrementFileCount()
    {
        fileCount++;
    }

    public void saveFileCount()
    {
        putPrefInt("anti_scan_file_count", fileCount);
    }

    public void addRecord(String filePath, AppScanInfo app)
    {
        synchronized (records)
        {
            // A path already present is ignored, not updated, so neither the map nor the table
            // gets a duplicate.
            if (!records.containsKey(filePath))
            {
                records.put(filePath, app);
                insertRecord(app);
            }
        }
    }

    public void removeRecords(List items)
    {
        String item;
        // Each path is removed under its own lock, so other threads may see the list partly
        // removed.
        for (Iterator it = items.iterator(); it.hasNext(); removeRecord(item))
            item = (String) it.next();

    }

    public void removeRecord(String filePath)
    {
        synchronized (records)
        {
            records.remove(filePath);
            deleteRecord(filePath);
        }
    }

    public int getRecordCount()
    {
        return records.size();
    }

    public void reset()
    {
        // The zeroed counter is not written to preferences here; saveFileCount must be called to
        // persist it.
        fileCount = 0;
        records.clear();
        clearRecords();
    }

    private static ScanRecordStore instance = null;

}
