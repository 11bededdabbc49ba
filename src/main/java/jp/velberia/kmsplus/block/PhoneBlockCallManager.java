/*
 * Keeps a private record of blocked calls in the calls table of block.db. After setLastCallDate,
 * backupCallLog runs on a BackupCallLogThread and scans the system call log for newer calls. It
 * copies each blocked call into block.db, removes it from the system log and may notify the user.
 * A call flagged by the duration rule gets its number added to the blacklist. loadCalls turns
 * stored rows into BlockRule objects, reusing their fields to carry call data, and caches them.
 * The delete and clear methods change the table and notify the phone_block URI.
 */
package jp.velberia.kmsplus.block;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.text.TextUtils;
import android.util.Log;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.ArrayList;
import java.util.List;

import jp.velberia.kmsplus.BaseActivity;
import jp.velberia.kmsplus.DialogHelper;
import jp.velberia.kmsplus.NotificationHelper;
import jp.velberia.kmsplus.anti.ContactNameResolver;
import jp.velberia.kmsplus.privacy.ContactEntryList;
import jp.velberia.kmsplus.privacy.PrivacyDatabase;

public class PhoneBlockCallManager {
    private static PhoneBlockCallManager instance;
    /**
     * Cached result of loadCalls. It stays null until getCalls or reload, and deleteCall,
     * clearCallsBefore and the clear listener do not update it.
     */
    private List calls;
    Context context;
    /**
     * Lower bound for the next backup, compared against the call log date column. -1 means no
     * backup is pending.
     */
    private long lastCallDate;
    private BlockContactStore blockManager;
    /**
     * Kept index-aligned with isStringColumn, so both arrays must stay 25 long and in the same
     * order. For example, index 3 (matched_number) is copied as a string and index 5 (date) as a
     * long.
     */
    public static final String columnNames[] = new String[] {
        "firewalltype", "contact_id", "numberlabel", "matched_number", "type", "date", 
        "lookup_uri", "forwarded_call", "my_number", "name", "number_type", "mark_deleted", 
        "normalized_number", "photo_id", "formatted_number", "sync_1", "source_id", "number", 
        "geocoded_location", "countryiso", "numbertype", "new", "duration", "voicemail_uri", "is_read" 
    };
    // 1: column is copied as a string, 0: column is copied as a long
    public static final int isStringColumn[] = new int[] { 
        0, 0, 1, 1, 0, 0, 
        1, 0, 1, 1, 0, 0, 
        1, 0, 1, 1, 1, 1, 
        1, 1, 0, 0, 0, 1, 
        0 
     };
    
    /**
     * Reached only through getInstance. The block contact store is fetched once here and later
     * used by loadCalls to resolve numbers.
     */
    private PhoneBlockCallManager(Context context) {
        lastCallDate = -1;
        this.context = context;
        blockManager = BlockContactStore.getInstance(context);
    }
    
    /**
     * Not synchronized, and the first caller's application context is kept for later calls.
     */
    public static PhoneBlockCallManager getInstance(Context context) {
        if (instance == null) {
            instance = new PhoneBlockCallManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the number of rows removed, which is 0 for an unknown id. Observers are notified
     * either way, and the cached list is left unchanged.
     */
    public int deleteCall(long id) {
        SQLiteDatabase db = PrivacyDatabase.openDatabase(context, "block.db", true);
        int nret = db.delete("calls", "_id=?", new String[] { String.valueOf(id) });
        db.close();
        context.getContentResolver().notifyChange(Uri.parse("content://com.example.phonsafe/phone_block"), null);
        return nret;
    }

    /**
     * Loads on the first call only, and later calls return the same list object until reload
     * replaces it.
     */
    public List getCalls() {
        if (calls == null)
            calls = loadCalls();
        return calls;
    }

    /**
     * Decides from the cache alone, so a list that was never loaded counts as empty. The empty
     * branch casts activity to BaseActivity, so callers must pass one.
     */
    public void clearAllCalls(Activity activity) {
        if (calls != null&&!calls.isEmpty()) {
            DialogHelper.showTipDialog(activity, R.drawable.danger_icon, R.string.clear_all, R.string.phone_block_clear_call,  new ClearCallsClickListener(this));  
        } else { 
            ((BaseActivity) activity).showToast(R.string.phone_block_call_empty);
        }
    }

    /**
     * The prompt is the delete string followed directly by rule.contactName, which loadCalls fills
     * with the number. Deletion itself happens in DeleteCallClickListener.
     */
    public void showDeleteCallDialog(Activity activity, BlockRule rule) {
        String tip = new StringBuilder(String.valueOf(context.getString(R.string.delete))).append(rule.contactName).toString();
        DeleteCallClickListener DeleteSmsListener = new DeleteCallClickListener(this,rule);
        DialogHelper.showTipDialog(activity, R.drawable.danger_icon, R.string.delete, tip,DeleteSmsListener);  
    } 
    
    /**
     * The comparison is strict, so a row dated exactly deleteDate is kept. The method returns the
     * count removed and notifies observers.
     */
    public int clearCallsBefore(long deleteDate) {
        SQLiteDatabase db = PrivacyDatabase.openDatabase(context, "block.db", true);
        int nret = db.delete("calls", "date<?", new String[] { String.valueOf(deleteDate) });
        db.close();
        Log.i("tqtest", "clear call nums:" + nret);
        context.getContentResolver().notifyChange(Uri.parse("content://com.example.phonsafe/phone_block"), null);
        return nret;
    }

    /**
     * Replaces the cache with a fresh read, and BlockListRefreshThread calls this from a
     * background thread.
     */
    public void reload() {
        calls = loadCalls();
    }
    
    /**
     * item.contactName holds the phone number here. If a contact name is found, the method shows
     * "name(number)" plus the exists text and returns false. Otherwise it opens the system
     * insert-contact screen with the number prefilled and returns true.
     */
    public boolean addToContacts(Activity parentActivity, BlockRule item) {
        boolean ret = false;
        ContactNameResolver contactResolver = new ContactNameResolver();
        String name = contactResolver.getContactName(context, item.contactName);
        if (!TextUtils.isEmpty(name)) {
            String txt = String.format("%s(%s)%s", name, item.contactName, context.getString(R.string.exist_contact));
            NotificationHelper.showToast(context, txt);
        } else {
            Uri CONTENT_URI = Uri.parse("content://com.android.contacts");
            Uri MAIN_URI = Uri.withAppendedPath(CONTENT_URI, "contacts");
            Intent intent = new Intent("android.intent.action.INSERT", MAIN_URI);
            intent.setType("vnd.android.cursor.dir/person");
            intent.putExtra("secondary_phone", item.contactName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            parentActivity.startActivity(intent);
            ret = true;
        }
        return ret;
    }
    
    /**
     * Starts a new BackupCallLogThread on each call and returns at once.
     */
    public void startBackupCalls() {
        BackupCallLogThread tread = new BackupCallLogThread(this);
        tread.start();
    }
    
    /**
     * Must be called before startBackupCalls, because backupCallLog does nothing while this value
     * is -1.
     */
    public void setLastCallDate(long date) {
        lastCallDate = date;
    }
    
    /**
     * Runs on a background thread. It copies blocked calls from the system call log into block.db,
     * deletes them from the system log, and applies the duration rule to every newer call.
     */
    public void backupCallLog() {
        // When blocking is off, the method returns before clearing lastCallDate, so the pending
        // date survives for a later run.
        if (!PhoneBlockSettings.getInstance(context).isBlockOpened())
            return;
        if (lastCallDate == -1) {
            return;
        } else {
            Uri callSent = CallLog.Calls.CONTENT_URI;
            ContentResolver resolver = context.getContentResolver();
            // Only calls strictly newer than lastCallDate are returned, newest first. The null
            // projection returns all columns, so columnNames can be looked up.
            Cursor cursor = resolver.query(callSent, null, "date > ?", 
                    new String[] { String.valueOf(lastCallDate) }, "date desc");
            // Cleared straight after the query, so a repeated run copies nothing until a new date
            // is set.
            lastCallDate = -1;
            // Indexes are resolved once per run. A column this device lacks gets index -1 and is
            // stored as -1 for numeric columns or null for text columns.
            int startIndex[] = new int[columnNames.length];
            for (int i = 0; i < startIndex.length; i++)
                 startIndex[i] = cursor.getColumnIndex(columnNames[i]);

            SQLiteDatabase db = PrivacyDatabase.openDatabase(context, "block.db", true);
            try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String number = cursor.getString(cursor.getColumnIndex("number"));
                long duration = cursor.getLong(cursor.getColumnIndex("duration"));
                int type = cursor.getInt(cursor.getColumnIndex("type"));
                String contactName = cursor.getString(cursor.getColumnIndex("name")); 
                // A blocked call is stored with the matching privacy contact id, looked up by
                // number, alongside the copied call log columns.
                if (BlockChecker.isCallBlocked(context, number)) {
                    int privacy_contact_id = PrivacyDatabase.findContactIdByNumber(context, "block.db", number);
                    ContentValues values = new ContentValues();
                    values.put("privacy_contact_id", Integer.valueOf(privacy_contact_id));
                    for (int i = 0; i < startIndex.length; i++) {
                        if (isStringColumn[i] == 0)
                            values.put(columnNames[i], Long.valueOf(startIndex[i] == -1 ? -1L : cursor.getLong(startIndex[i])));
                        else
                        if (isStringColumn[i] == 1)
                            values.put(columnNames[i], startIndex[i] == -1 ? ((String) (null)) : cursor.getString(startIndex[i]));
                    }
                    
                    // insert returns -1 on failure, and the system call log entry is removed only
                    // when the insert succeeded.
                    long nret = db.insert("calls", null, values);
                    Log.d("PhoneBlockCallManager", (new StringBuilder()).append("backupCalls, insert, nret=").append(nret).toString());
                    
                    // Runs only when the insert above stored the row.
                    if (nret != -1)
                        resolver.delete(callSent, "_id=?", new String[] {String.valueOf(cursor.getLong(cursor.getColumnIndex("_id")))});
                    // Observers are notified for each blocked call, even when its insert failed.
                    context.getContentResolver().notifyChange(Uri.parse("content://com.example.phonsafe/phone_block"), null);
                    // This notification depends on the block notification setting, which defaults
                    // to on.
                    if (PhoneBlockSettings.getInstance(context).isBlockNotification()) {
                        String title = context.getString(R.string.title_phone_block);
                        String text = String.format(context.getString(R.string.phone_block_call_notification), number);
                        Intent intent = new Intent(context, PhoneBlockMainActivity.class);
                        NotificationHelper.showNotification(context, title, text, intent);
                    }
                }
                // Checked separately from the block test, so one call can pass both branches. The
                // blacklist entry is added only when block.db has no privacy contact for the
                // number, and this notification ignores the block notification setting.
                if (BlockChecker.isDurationBlocked(context, duration, type) && PrivacyDatabase.findContactIdByNumber(context,  "block.db", number) == -1) {
                    ContactEntryList contact = new ContactEntryList();
                    contact.addContactWithBlockMode(number, contactName, 1, 0);
                    BlockContactStore.getInstance(context).addBlacklistEntry(contact);
                   
                    String title = context.getString(R.string.title_phone_block);
                    String text = String.format(context.getString(R.string.phone_block_add_black_from_calllog), number, Long.valueOf(duration));
                    Intent intent = new Intent(context, PhoneBlockMainActivity.class);
                    NotificationHelper.showNotification(context, title, text, intent);
                }
                cursor.moveToNext();
            }
            } finally {
                // Runs even if a row throws, so the cursor and database are always released.
                cursor.close();
                db.close();
            }
            return;
        }

    }

    /**
     * Reads every calls row, newest first, into BlockRule fields reused as follows: hitCount is
     * the _id, contactName is the number, lastHitTime is the privacy contact id, phoneNumber is
     * the name, createdAt is the date and updatedAt is the duration.
     */
    protected List loadCalls() {
        List entries = new ArrayList();
        SQLiteDatabase db = PrivacyDatabase.openDatabase(context, "block.db", false);
        Cursor cursor = db.rawQuery("SELECT _id,date,number,duration,name,privacy_contact_id FROM calls ORDER BY date DESC", null);
        int colIndex1 = cursor.getColumnIndex("_id");
        int colIndex2 = cursor.getColumnIndex("date");
        int colIndex3 = cursor.getColumnIndex("number");
        int colIndex4 = cursor.getColumnIndex("duration");
        int colIndex5 = cursor.getColumnIndex("privacy_contact_id");
        int colIndex6 = cursor.getColumnIndex("name");
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            BlockRule item = new BlockRule();
            item.hitCount = cursor.getLong(colIndex1);
            item.contactName = cursor.getString(colIndex3);
            item.lastHitTime = cursor.getLong(colIndex5);
            item.phoneNumber = cursor.getString(colIndex6);
            // Looks up the entry by the privacy contact id. When it has a non-empty number, that
            // number replaces the stored name in phoneNumber.
            CallLogEntry logEntry = blockManager.findById(item.lastHitTime);
            if (logEntry!=null&&!TextUtils.isEmpty(logEntry.number)) {
                item.phoneNumber = logEntry.number;
            }   
            item.createdAt = cursor.getLong(colIndex2);
            item.updatedAt = cursor.getLong(colIndex4);
            entries.add(item);
        }
        cursor.close();
        db.close();
        return entries;
    }


}
