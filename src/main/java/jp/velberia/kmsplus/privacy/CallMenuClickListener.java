/*
 * Acts on the call-log menu choice for the contact CallLogPage last recorded as selected. Item 0
 * opens ViewCallsActivity with that contact's number, name, id and database name. Item 1 deletes
 * all of that contact's calls and reloads the page.
 */
package jp.velberia.kmsplus.privacy;

import android.content.DialogInterface;
import android.content.Intent;

class CallMenuClickListener implements DialogInterface.OnClickListener
{
    final CallLogPage page;
    
    CallMenuClickListener( CallLogPage page )
    {
        this.page = page;
    }
    
    public void onClick( DialogInterface dialog, int which )
    {
        switch ( which )
        {
        case 0:
            Intent intent = new Intent( page.activity, ViewCallsActivity.class );
            intent.putExtra( "phone_num", page.selectedPhone );
            intent.putExtra( "name", page.selectedName );
            intent.putExtra( "contact_id", page.selectedContactId );
            intent.putExtra( "dbname", page.activity.dbName );
            page.activity.startActivity( intent );
            break;
        case 1:
            PrivacyDatabase.deleteCallsByContact( page.context, page.selectedContactId );
            // After the reload the contact's row is gone, because loadCalls skips contacts that
            // have no calls.
            page.refresh();
            break;
        }
    }
    
}
