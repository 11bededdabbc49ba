/*
 * Holds a contact as a map so list code can read it by key: the name goes under "name", the
 * normalized number under "phone_num", the id under "_id", and optionally "block_mode".
 */
package jp.velberia.kmsplus.privacy;

import java.util.HashMap;

import jp.velberia.kmsplus.anti.AntiScanUtils;

public class ContactEntry extends HashMap
{
    private static final long serialVersionUID = 1L;
    
    public ContactEntry()
    {
        
    }
    
    public ContactEntry( String phoneNum, String name, int id )
    {
        put( "name", name );
        put( "phone_num", AntiScanUtils.normalizePhone(phoneNum) );
        put( "_id", id );
    }
    
    public ContactEntry( String phoneNum, String name, int id, int blockMode )
    {
        put( "name", name );
        put( "phone_num", AntiScanUtils.normalizePhone(phoneNum) );
        put( "_id", id );
        put( "block_mode", blockMode );
    }
    
    /**
     * Returns null when the entry was made with the empty constructor and never filled.
     */
    public String getName()
    {
        return (String)get( "name" );
    }
    
    public String getPhoneNum()
    {
        return (String)get( "phone_num" );
    }
    
}
