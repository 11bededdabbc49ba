/*
 * Shows one row for each private contact, holding that contact's most recent call from the privacy
 * database, with an icon for the call type. Rows are maps in callRecords, which the SimpleAdapter
 * reads directly. loadCalls rebuilds that list in place, and refresh then notifies the adapter.
 * Tapping a row records the contact in the selected fields and shows detailDialog, whose two items
 * open the call history or delete the contact's calls.
 */
package jp.velberia.kmsplus.privacy;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.ArrayList;
import java.util.HashMap;

class CallLogPage extends PrivacyPanel
{
    private String iconKey = null;
    /**
     * These map keys are shared by the rows, the adapter's from-list and the click listener, which
     * reads nameKey, phoneKey and contactIdKey from outside.
     */
    String nameKey = null;
    String phoneKey = null;
    private String iconTypeKey = null;
    private String dateKey = null;
    String contactIdKey = null;
    AlertDialog detailDialog = null;
    
    /**
     * CallLogItemClickListener sets these just before detailDialog is shown, and
     * CallMenuClickListener reads them.
     */
    String selectedPhone;
    String selectedName;
    long selectedContactId;
    
    /**
     * The SimpleAdapter is built over this list, so it is cleared and refilled rather than
     * replaced, and the adapter then sees the new rows.
     */
    ArrayList callRecords = new ArrayList();
    
    final PrivacyMainActivity activity;
    private ListView listView = null;
    
    CallLogPage( PrivacyMainActivity activity, Context context, int resource )
    {
        super( activity, context, resource );
        this.activity = activity;
        iconKey = new String( "icon" );
        nameKey = new String( "name" );
        phoneKey = new String( "phone" );
        iconTypeKey = new String( "icon_type" );
        dateKey = new String( "date" );
        contactIdKey = new String( "contact_id" );
        setupViews();
    }
    
    private void setupViews()
    {
        // The from-keys and to-view ids pair up by position: icon goes to the image view, then
        // name, phone, icon_type to the type icon, and date to the date view.
        SimpleAdapter callsAdapter = new SimpleAdapter( context, callRecords, R.layout.layout_privacy_calls_node, new String[]{iconKey, nameKey, phoneKey, iconTypeKey, dateKey}, new int[]{R.id.idPrivacyCallsNodeImageView, R.id.idPrivacyCallsNodeName, R.id.idPrivacyCallsNodePhone, R.id.idPrivacyCallsNodeTypeIcon, R.id.idPrivacyCallsNodeDate} );
        adapter = callsAdapter;
        // listView must be found before loadCalls runs, because loadCalls sets its visibility.
        listView = (ListView)view.findViewById( R.id.idPrivacyCallsPageListView );
        loadCalls();
        listView.setAdapter( callsAdapter );
        listView.setOnItemClickListener( new CallLogItemClickListener( this ) );
        buildMenuDialog();
    }
    
    private void buildMenuDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder( context );
        String[] menuItems = {activity.getString( R.string.strPrivacyMenuItemDetail ), activity.getString( R.string.strPrivacyMenuItemDelete )};
        builder.setItems( menuItems, new CallMenuClickListener( this ) );
        detailDialog = builder.create();
    }
    
    private void loadCalls()
    {
        callRecords.clear();
        SQLiteDatabase database = PrivacyDatabase.openDatabase( context, activity.dbName, true );
        Cursor cursor = database.rawQuery( "SELECT * FROM privacy_contact", null );
        int columnIdIndex = cursor.getColumnIndex( "_id" );
        int columnNameIndex = cursor.getColumnIndex( "contact_name" );
        cursor.moveToFirst();
        while ( !cursor.isAfterLast() )
        {
            long contactId = cursor.getLong( columnIdIndex );
            String contactName = cursor.getString( columnNameIndex );
            
            // For each contact only the newest call is fetched: dates are sorted descending and
            // LIMIT 0,1 keeps the first row. A contact with no calls yields no row.
            Cursor tempCursor = database.rawQuery( "SELECT date,number,type FROM calls WHERE privacy_contact_id=? ORDER BY date DESC LIMIT 0,1", new String[]{String.valueOf( contactId )} );
            int columnDateIndex = tempCursor.getColumnIndex( "date" );
            int columnNumberIndex = tempCursor.getColumnIndex( "number" );
            int columnTypeIndex = tempCursor.getColumnIndex( "type" );
            if( tempCursor.moveToFirst() )
            {
                long date = tempCursor.getLong( columnDateIndex );
                String number = tempCursor.getString( columnNumberIndex );
                long type = tempCursor.getLong( columnTypeIndex );
                HashMap callHash = new HashMap();
                // Type 1, 2 and 3 get the incoming, outgoing and missed icons, and any other type
                // keeps 0.
                int iconId = 0;
                if( 1 == type )
                {
                    iconId = R.drawable.privacy_incoming;
                }
                else if( 2 == type )
                {
                    iconId = R.drawable.privacy_outgoing;
                }
                else if( 3 == type )
                {
                    iconId = R.drawable.privacy_missed_call;
                }
                callHash.put( iconTypeKey, iconId );
                callHash.put( iconKey, R.drawable.ic_launcher );
                callHash.put( nameKey, contactName );
                callHash.put( phoneKey, number );
                // The formatted text is for display. The raw millisecond value goes under dateL,
                // the key DateDescComparator sorts on.
                callHash.put( dateKey, DateFormat.format( "yyyy-MM-dd kk:mm", date ) );
                callHash.put( "dateL", date );
                callHash.put( contactIdKey, contactId );
                callRecords.add( callHash );
            }
            tempCursor.close();
            cursor.moveToNext();
        }
        cursor.close();
        database.close();
        // An empty result hides the list and shows the tip view instead.
        if( !callRecords.isEmpty() )
        {
            listView.setVisibility( View.VISIBLE );
            view.findViewById( R.id.idPrivacyCallsPageTip ).setVisibility( View.GONE );
        }
        else
        {
            listView.setVisibility( View.GONE );
            view.findViewById( R.id.idPrivacyCallsPageTip ).setVisibility( View.VISIBLE );
        }
        activity.sortList( callRecords );
    }
    
    public void refresh()
    {
        // The reload must come first so that the adapter's notification sees the rebuilt list.
        loadCalls();
        ((SimpleAdapter)adapter).notifyDataSetChanged();
    }
    
}
