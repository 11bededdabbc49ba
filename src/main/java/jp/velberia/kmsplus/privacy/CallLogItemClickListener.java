/*
 * Handles a tap on a call-log row by copying that row's phone, name and contact id into the page's
 * selected fields and then opening the page's menu dialog, whose handler reads those fields.
 */
package jp.velberia.kmsplus.privacy;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class CallLogItemClickListener implements AdapterView.OnItemClickListener
{
    final CallLogPage page;
    
    CallLogItemClickListener( CallLogPage page )
    {
        this.page = page;
    }
    
    @SuppressWarnings( "unchecked" )
    public void onItemClick( AdapterView parent, View view, int position, long id )
    {
        page.selectedPhone = (String)((HashMap)page.callRecords.get( position )).get( page.phoneKey );
        page.selectedName = (String)((HashMap)page.callRecords.get( position )).get( page.nameKey );
        // The row map holds the contact id as a Long, and it is unboxed here into the page's long
        // field.
        page.selectedContactId = (Long)((HashMap)page.callRecords.get( position )).get( page.contactIdKey );
        page.detailDialog.show();
    }
    
}
