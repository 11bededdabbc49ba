/*
 * Moves SMS conversations between the system message provider and the sms table of a privacy
 * database. backupSms finds the thread for a phone number and copies each message's chosen columns
 * into the private table, tagged with a contact id. restoreSms writes those rows back into the
 * provider. deleteThread removes a conversation from the provider; backing up does not delete, so
 * the two are separate steps. The smsColumns and columnTypes arrays drive both copies and must
 * keep the same length and order.
 */
package jp.velberia.kmsplus.privacy;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import jp.velberia.kmsplus.anti.AntiScanUtils;

public class SmsPrivacyHelper
{
    private final int TYPE_LONG = 0;
    private final int TYPE_STRING = 1;
    /**
     * These columns are copied in each direction, and columnTypes says at each position whether
     * the value is read as text or as a long.
     */
    private final String[] smsColumns = {"address", "person", "date", "protocol", "read", "status", "type", "reply_path_present", "body", "locked", "error_code", "seen"};
    /**
     * Only address and body are text; TYPE_LONG is 0, so the plain zeros mark long columns.
     */
    private final int[] columnTypes = {TYPE_STRING, 0, 0, 0, 0, 0, 0, 0, TYPE_STRING, 0, 0, 0};
    private Context context = null;
    
    public SmsPrivacyHelper( Context context )
    {
        this.context = context;
    }
    
    private long findThreadId( String contactPhone )
    {
        // Spaces are stripped from the address and a leading wildcard is added, so the number
        // matches as a suffix. A normalized 9012345678 matches the stored address +81 90 1234
        // 5678.
        contactPhone = AntiScanUtils.normalizePhone( contactPhone );
        long threadId = -1;
        try{
        Uri mSmsUri = Uri.parse( "content://sms/" );
        ContentResolver contentResolver = context.getContentResolver();
        Cursor mSmsCursor = contentResolver.query( mSmsUri, new String[]{"thread_id"}, "REPLACE(address,' ','') LIKE ?", new String[]{"%" + contactPhone}, null );
        
        // Only the first matching row's thread is used.
        if( mSmsCursor.moveToFirst() )
        {
        	threadId = mSmsCursor.getLong( 0 );
        }
        else
        {
            threadId = -1;
        }
        mSmsCursor.close();
        }catch(Exception e){
        	
        }
        // Any exception during the query leaves the result at -1, the same as no match.
        return threadId;
    }
    
    public void deleteThread( String phoneNum )
    {
        long threadId = findThreadId( phoneNum );
        // Deletes every message in the thread; if no thread matches, nothing is removed.
        if( -1 != threadId )
        {
        	Uri mSmsUri = Uri.parse( "content://sms/" );
        	ContentResolver contentResolver = context.getContentResolver();
        	contentResolver.delete( mSmsUri, "thread_id=?", new String[]{ String.valueOf(threadId) } );
        }
    }

    public void restoreSms( String database, long privacyContactId )
    {
        SQLiteDatabase db = PrivacyDatabase.openDatabase( context, database, true );
        String sql = "SELECT * FROM sms WHERE privacy_contact_id=?";
        Cursor mTempCursor = db.rawQuery( sql, new String[]{ String.valueOf( privacyContactId ) } );
        // Positions are looked up by name, so the private table's column order does not matter.
        int[] colIndex = new int[smsColumns.length];
        for( int i = 0; i < smsColumns.length; i++ )
        {
            colIndex[i] = mTempCursor.getColumnIndex( smsColumns[i] );
        }
        Uri mSmsUri = Uri.parse( "content://sms/" );
        ContentResolver contentResolver = context.getContentResolver();
        mTempCursor.moveToFirst();
        while ( !mTempCursor.isAfterLast() )
        {
            ContentValues smsValues = new ContentValues();
            long itemId;
            for( int i = 0; i < smsColumns.length; i++ )
            {
                if( columnTypes[i] == TYPE_LONG )
                {
                    itemId = mTempCursor.getLong( colIndex[i] );
                    // -1 and null are what backupSms writes for columns the provider lacked, so
                    // those values are left out of the insert.
                    if( -1 != itemId )
                    {
                        smsValues.put( smsColumns[i], itemId );
                    }
                }
                else if( columnTypes[i] == TYPE_STRING )
                {
                    String itemStr = mTempCursor.getString( colIndex[i] );
                    if( itemStr != null )
                    {
                        smsValues.put( smsColumns[i], itemStr );
                    }
                }
            }
            // Each stored row becomes a new provider message; the private rows are not removed
            // here.
            contentResolver.insert( mSmsUri, smsValues );
            mTempCursor.moveToNext();
        }
        mTempCursor.close();
        db.close();
    }
    
    public void backupSms( String database, long privacyContactId, String contactPhone )
    {
        Uri mSmsUri = Uri.parse( "content://sms/" );
        
        ContentResolver contentResolver = context.getContentResolver();
        long threadId = findThreadId( contactPhone );
        // With no thread there is nothing to copy, and the privacy database is never opened.
        if( -1 == threadId )
        {
            return;
        }
        Cursor mSmsCursor = contentResolver.query( mSmsUri, null, "thread_id=?", new String[]{String.valueOf(threadId)}, null );
        
        int[] colIndex = new int[smsColumns.length];
        for( int i = 0; i < smsColumns.length; i++ )
        {
            // A column missing from the provider gives index -1.
            colIndex[i] = mSmsCursor.getColumnIndex( smsColumns[i] );
        }
        
        SQLiteDatabase db = PrivacyDatabase.openDatabase( context, database, true );
        // All inserts go in one transaction, which is committed only because
        // setTransactionSuccessful runs before endTransaction.
        db.beginTransaction();
        mSmsCursor.moveToFirst();
        while ( !mSmsCursor.isAfterLast() )
        {
            ContentValues smsValues = new ContentValues();
            smsValues.put( "privacy_contact_id", privacyContactId );
            for( int i = 0; i < smsColumns.length; i++ )
            {
                if( columnTypes[i] == TYPE_LONG )
                {
                    // A missing long column is stored as -1 and a missing text column as null.
                    smsValues.put( smsColumns[i], colIndex[i] == -1 ? -1 : mSmsCursor.getLong( colIndex[i] ) );
                }
                else if( columnTypes[i] == TYPE_STRING )
                {
                    smsValues.put( smsColumns[i], colIndex[i] == -1 ? null : mSmsCursor.getString( colIndex[i] ) );
                }
            }
            db.insert( "sms", null, smsValues );
            mSmsCursor.moveToNext();
        }
        mSmsCursor.close();
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }
}
