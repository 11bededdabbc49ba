/*
 * A list of ContactEntry maps, built one contact at a time or by converting a list of plain maps
 * that use the same keys.
 */
package jp.velberia.kmsplus.privacy;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactEntryList extends ArrayList
{
    private static final long serialVersionUID = 1L;

    public ContactEntryList()
    {
        super();
    }
    
    public ContactEntryList(ArrayList source)
    {
        for( HashMap item : (ArrayList<HashMap>)source )
        {
            // Each source "_id" must be an Integer, because it is unboxed into the int parameter
            // and a missing id throws. The phone goes through normalization again inside
            // ContactEntry.
            add( new ContactEntry( (String)item.get("phone_num"), (String)item.get("name"), (Integer)item.get("_id") ) );
        }
    }
    
    public void addContact( String phoneNum, String name, int id )
    {
        add( new ContactEntry( phoneNum, name, id ) );
    }
    
    public void addContactWithBlockMode( String phoneNum, String name, int id, int blockMode )
    {
        add( new ContactEntry( phoneNum, name, id, blockMode ) );
    }
    
}
