/*
 * Keeps blocked and allowed contacts in the privacy_contact table of block.db. Rows with state 1
 * are served as the blacklist and rows with state 2 as the whitelist, and block_mode holds each
 * row's mode. Reads turn rows into CallLogEntry objects and fill empty names from the phone book.
 * Both lists are loaded lazily, cached, and stay as loaded until reload() runs, because add,
 * update and delete only touch the database. Each write notifies observers of the phone-block
 * content URI, and one shared instance serves all callers.
 */
package jp.velberia.kmsplus.block;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import jp.velberia.kmsplus.anti.ContactNameResolver;
import jp.velberia.kmsplus.privacy.ContactEntryList;
import jp.velberia.kmsplus.privacy.PrivacyDatabase;

public class BlockContactStore {
    /**
     * Cached state-1 rows; null until getBlacklist() or reload() fills them.
     */
    private List blacklist;
    /**
     * Cached state-2 rows, filled the same way by getWhitelist() or reload().
     */
    private List whitelist;
	private Context context;
	/**
	 * The first caller's application context is kept and used for every later call.
	 */
	private static BlockContactStore instance;
	/**
	 * Fills empty contact names from the phone number; reload() swaps in a fresh resolver.
	 */
	ContactNameResolver nameLookup = new ContactNameResolver();

	private BlockContactStore(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Wrapping the application context keeps the long-lived singleton from holding on to whichever
	 * Activity or Service called first.
	 */
	public static BlockContactStore getInstance(Context context) {
		if(instance == null)
			instance = new BlockContactStore(context.getApplicationContext());
		return instance;
	}

	/**
	 * Hits the database only on first use, then keeps returning the same list object, so later
	 * changes appear only after reload().
	 */
	public List getBlacklist() {
		if(blacklist == null)
			blacklist = queryContacts(1);
		return blacklist;
	}

    /**
     * Returns every row with the given state in table order, and an empty table yields an empty
     * list, not null. A name is never null: a blank stored name triggers a phone-book lookup, and
     * a failed lookup leaves "".
     */
    protected List queryContacts(int state) {
        List list = new ArrayList();
        // Reads in this class pass false as the last argument and writes pass true.
        SQLiteDatabase database = PrivacyDatabase.openDatabase(context, "block.db", false);
        Cursor cursor = database.rawQuery("SELECT * FROM privacy_contact where state=?", new String[] {
            String.valueOf(state)
        });
        int nameIdx = cursor.getColumnIndex("contact_name");
        int numberIdx = cursor.getColumnIndex("phone_num");
        int idIdx = cursor.getColumnIndex("_id");
        int modeIdx = cursor.getColumnIndex("block_mode");
        // On an empty result isAfterLast() is true at once, so the body never runs.
        for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            String phoneNumber = cursor.getString(numberIdx);
            String contactName = cursor.getString(nameIdx);
            if(TextUtils.isEmpty(contactName))
                contactName = nameLookup.getContactName(context, phoneNumber);
            if(TextUtils.isEmpty(contactName))
                contactName = "";
            int id = cursor.getInt(idIdx);
            int mode = cursor.getInt(modeIdx);
            // The state is not read from the cursor; the one asked for is passed, which every row
            // has by the WHERE clause.
            CallLogEntry info = new CallLogEntry(contactName, phoneNumber, id, mode, state);
            list.add(info);
        }

        cursor.close();
        database.close();
        return list;
    }

    /**
     * Finds one row by _id whatever its state and returns null when none matches. The name is
     * filled the same way as in queryContacts().
     */
    public CallLogEntry findById(long id) {
        CallLogEntry info = null;
        SQLiteDatabase database = PrivacyDatabase.openDatabase(context, "block.db", false);
        Cursor cursor = database.rawQuery("SELECT * FROM privacy_contact where _id=?", new String[] {
            String.valueOf(id)
        });
        if(cursor.moveToFirst()) {
            int nameIdx = cursor.getColumnIndex("contact_name");
            int numberIdx = cursor.getColumnIndex("phone_num");
            int modeIdx = cursor.getColumnIndex("block_mode");
            int stateIdx = cursor.getColumnIndex("state");
            String contactName = cursor.getString(nameIdx);
            String phoneNumber = cursor.getString(numberIdx);
            int mode = cursor.getInt(modeIdx);
            int state = cursor.getInt(stateIdx);
            if(TextUtils.isEmpty(contactName))
                contactName = nameLookup.getContactName(context, phoneNumber);
            if(TextUtils.isEmpty(contactName))
                contactName = "";
            info = new CallLogEntry(contactName, phoneNumber, id, mode, state);
        }
        cursor.close();
        database.close();
        return info;
    }

    /**
     * Overwrites the row whose _id equals entry.time. entry.number goes to contact_name,
     * entry.name to phone_num, entry.flag to state and entry.type to block_mode. An absent id
     * changes nothing, yet the change is still broadcast.
     */
    public void updateEntry(CallLogEntry entry) {
        SQLiteDatabase database = PrivacyDatabase.openDatabase(context, "block.db", true);
        ContentValues cv = new ContentValues();
        cv.put("contact_name", entry.number);
        cv.put("phone_num", entry.name);
        cv.put("state", Integer.valueOf(entry.flag));
        cv.put("block_mode", Integer.valueOf(entry.type));
        database.update("privacy_contact", cv, "_id=?", new String[] {
            String.valueOf(entry.time)
        });
        database.close();
        context.getContentResolver().notifyChange(Uri.parse("content://com.example.phonsafe/phone_block"), null);
    }

    /**
     * A null list is ignored; otherwise its entries are imported with state 1 and the change is
     * broadcast. The cached blacklist stays as it was.
     */
    public void addBlacklistEntry(ContactEntryList contact) {
        if(contact != null) {
            PrivacyDatabase.importContacts(context, "block.db", contact, 1, false, true);
            context.getContentResolver().notifyChange(Uri.parse("content://com.example.phonsafe/phone_block"), null);
        }
    }

    /**
     * True for any non-null name, even an empty one, since only null is tested.
     */
    public boolean hasContactName(String phoneNumber) {
        return nameLookup.getContactName(context, phoneNumber) != null;
    }

	/**
	 * Same lazy caching as getBlacklist(), for state 2.
	 */
	public List getWhitelist() {
		if(whitelist == null)
			whitelist = queryContacts(2);
		return whitelist;
	}

    /**
     * Same as addBlacklistEntry(), but imports with state 2.
     */
    public void addWhitelistEntry(ContactEntryList contact) {
        if(contact != null) {
            PrivacyDatabase.importContacts(context, "block.db", contact, 2, false, true);
            context.getContentResolver().notifyChange(Uri.parse("content://com.example.phonsafe/phone_block"), null);
        }
    }

    /**
     * True only when exactly one row was removed, and only then is a change broadcast; an unknown
     * id deletes nothing and returns false.
     */
    public boolean deleteById(long id) {
        boolean result = true;
        SQLiteDatabase database = PrivacyDatabase.openDatabase(context, "block.db", true);
        int num = database.delete("privacy_contact", "_id = ?", new String[] {
            String.valueOf(id)
        });
        database.close();
        if(num == 1)
            context.getContentResolver().notifyChange(Uri.parse("content://com.example.phonsafe/phone_block"), null);
        result = num != 1 ? false : true;
		return result;
	}

	/**
	 * Re-reads both lists and replaces the resolver; callers still holding the old list objects
	 * keep the old contents.
	 */
	public void reload() {
        blacklist = queryContacts(1);
        whitelist = queryContacts(2);
        nameLookup = new ContactNameResolver();
    }

}
