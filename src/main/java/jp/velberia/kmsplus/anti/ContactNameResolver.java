/*
 * Looks up a contact display name for a phone number in two queries: the phone table gives a
 * contact id, then the contacts table gives that id's name. Names are cached by normalized number.
 */
package jp.velberia.kmsplus.anti;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.HashMap;

public class ContactNameResolver {
    
    /**
     * Holds only successful lookups, so an unknown number queries the provider again on every
     * call.
     */
    private HashMap nameCache = new HashMap();
    
    public String getContactName(Context ctx, String number) {
        if (number == null)
            return null;
        
        // normalize phone number for searching
        number = AntiScanUtils.normalizePhone(number);
        String name = null;
        if (nameCache.get(number) == null) {
            ContentResolver resolver = ctx.getContentResolver();
            String[] projection = new String[] {
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID
            };
            // Strips spaces and hyphens from the stored numbers and matches the normalized number
            // as a suffix, so a stored "03-1234-5678" matches "12345678".
            String selection = String.format("REPLACE(REPLACE(%s, ' ', ''),'-','') LIKE ?", ContactsContract.CommonDataKinds.Phone.NUMBER);
            String[] selectionArgs = new String[] {"%" + number};
            Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
                    projection, selection, selectionArgs, null);
            
            if (cursor != null) {
                try {
                    // Only the first matching phone row is used when several contacts share the
                    // suffix.
                    if (cursor.moveToFirst()) {
                        long contact_id = cursor.getLong(0);
                        
                        // get contact's name
                        Cursor cursor2 = resolver.query( ContactsContract.Contacts.CONTENT_URI, 
                                new String[] { ContactsContract.Contacts.DISPLAY_NAME }, 
                                "" + ContactsContract.Contacts._ID + "=?", 
                                new String[] {String.valueOf(contact_id)}, 
                                null);
                        
                        if (cursor2 != null) {
                            try {
                                if (cursor2.moveToFirst()) {
                                    name = cursor2.getString(0);
                                    
                                    nameCache.put(number, name);
                                }
                            }
                            finally {
                               cursor2.close(); 
                            }
                        }
                    }
                }
                finally {
                    cursor.close();
                }
            }
        }
        else {
            name = (String) nameCache.get(number);
        }
        
        return name;
    }
}
