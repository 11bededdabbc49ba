/*
 * Creates the three tables the first time a database file is opened through this helper, and
 * leaves an existing file as it is when the version changes; the name passed in picks which file
 * is opened.
 */
package jp.velberia.kmsplus.privacy;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Schema shared by privacy.db, privacy_fake.db and block.db: the protected contacts, and the SMS and
 * call rows moved out of the system stores (columns as SmsRecordConverter, SmsPrivacyHelper,
 * CallLogBackup and PhoneBlockCallManager write them), each tagged with privacy_contact_id.
 */
public class PrivacyDbOpenHelper extends SQLiteOpenHelper
{
    /**
     * name is the database file name and version the schema version; SQLiteOpenHelper calls
     * onCreate only when that file is first created.
     */
    public PrivacyDbOpenHelper( Context context, String name, SQLiteDatabase.CursorFactory factory, int version )
    {
        super( context, name, factory, version );
    }
    
    @Override
    public void onCreate( SQLiteDatabase db )
    {
        // phone_num is UNIQUE, so inserting a second contact with the same number fails the
        // constraint; block_mode is 0 when an insert leaves it out.
        db.execSQL( "CREATE TABLE privacy_contact (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_name TEXT, "
                + "phone_num TEXT UNIQUE, state INTEGER, block_mode INTEGER DEFAULT 0)" );
        db.execSQL( "CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, privacy_contact_id INTEGER, "
                + "address TEXT, person INTEGER, date INTEGER, protocol INTEGER, read INTEGER, status INTEGER, "
                + "type INTEGER, reply_path_present INTEGER, body TEXT, locked INTEGER, error_code INTEGER, "
                + "seen INTEGER, service_center TEXT)" );
        // Apart from _id and privacy_contact_id, every column is copied from a call-log row as it
        // is moved here.
        db.execSQL( "CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, privacy_contact_id INTEGER, "
                + "firewalltype INTEGER, contact_id INTEGER, numberlabel TEXT, matched_number TEXT, type INTEGER, "
                + "date INTEGER, lookup_uri TEXT, forwarded_call INTEGER, my_number TEXT, name TEXT, "
                + "number_type INTEGER, mark_deleted INTEGER, normalized_number TEXT, photo_id INTEGER, "
                + "formatted_number TEXT, sync_1 TEXT, source_id TEXT, number TEXT, geocoded_location TEXT, "
                + "countryiso TEXT, numbertype INTEGER, new INTEGER, duration INTEGER, voicemail_uri TEXT, "
                + "is_read INTEGER)" );
    }
    
    /**
     * Nothing runs here, so a higher version number leaves the existing tables and rows unchanged.
     */
    @Override
    public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion )
    {
    }
}
