/*
 * Lists the private contacts stored in the privacy database and offers a per-contact menu whose
 * items depend on AppVariant.hasStore. loadContacts rebuilds the shared contacts list from the
 * privacy_contact table and switches between the list and an empty-state tip, and refresh then
 * notifies the adapter. Removal runs on a worker thread through ContactDeleteTask with a
 * RefreshHandler, while the activity shows a loading indicator.
 */
package jp.velberia.kmsplus.privacy;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.ikingsoftjp.mguardprooem9.R;

import jp.velberia.kmsplus.AppVariant;
import jp.velberia.kmsplus.DialogHelper;

class ContactPage extends PrivacyPanel
{
    private Button addButton = null;
    private ListView contactListView = null;
    ContactList contacts = null;
    AlertDialog menuDialog = null;
    /**
     * These describe the contact the menu acts on; deleteSelected passes selectedContactId to
     * removeContact.
     */
    String selectedPhone = null;
    String selectedName = null;
    long selectedContactId = 0;
    
    final PrivacyMainActivity activity;
    
    ContactPage( PrivacyMainActivity activity, Context context, int resource )
    {
        super( activity, context, resource );
        this.activity = activity;
        setupViews();
    }
    
    @SuppressLint( "HandlerLeak" )
    final void removeContact( long contactId )
    {
        // Deletion runs on a new thread with this handler passed to the task, while the activity
        // shows its loading indicator.
        RefreshHandler handler = new RefreshHandler( this );
        Thread thread = new Thread( new ContactDeleteTask( this, contactId, handler ) );
        thread.start();
        this.activity.showLoading();
    }
    
    private void setupViews()
    {
        contacts = new ContactList( this );
        addButton = (Button)view.findViewById( R.id.idPrivacyContactPageButton );
        addButton.setOnClickListener( new OpenClickListener( this ) );
        // Must be found before loadContacts, which toggles its visibility.
        contactListView = (ListView)view.findViewById( R.id.idPrivacyContactPageListView );
        loadContacts();
        // The contacts list is passed to the adapter, and loadContacts clears and refills that
        // same object.
        ContactNodeAdapter contactsAdapter = new ContactNodeAdapter( this, context, R.layout.layout_privacy_contact_node, contacts );
        contactListView.setAdapter( contactsAdapter );
        adapter = contactsAdapter;
        contactListView.setOnItemClickListener( new ContactItemClickListener( this ) );
        buildMenuDialog();
    }
    
    private void buildMenuDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder( context );
        String[] menuItems = null;
        // Without a store the menu has two items and Remove is index 1. With a store, Send SMS is
        // inserted and Remove moves to index 2, so the click handler must match these positions.
        if( !AppVariant.hasStore() )
        {
            menuItems = new String[]{activity.getString( R.string.strPrivacyMenuItemMakeCall ), activity.getString( R.string.strPrivacyMenuItemRemove )};
        }
        else
        {
            menuItems = new String[]{activity.getString( R.string.strPrivacyMenuItemMakeCall ), activity.getString( R.string.strPrivacyMenuItemSendSms ), activity.getString( R.string.strPrivacyMenuItemRemove )};
        }
        builder.setItems( menuItems, new ContactMenuClickListener( this ) );
        menuDialog = builder.create();
    }
    
    final void deleteSelected()
    {
        // Without a store the contact is removed at once. Otherwise a tip dialog is shown first
        // and MainClickListener handles the answer.
        if( !AppVariant.hasStore() )
        {
            removeContact( this.selectedContactId );
        }
        else
        {
            DialogHelper.showTipDialog( activity, 0, R.string.dialog_enter, R.string.sms_recover_tip, new MainClickListener( this ) );
        }
    }
    
    private void loadContacts()
    {
        contacts.clear();
        SQLiteDatabase database = PrivacyDatabase.openDatabase( context, activity.dbName, false );
        // Each row of privacy_contact becomes one ContactRecord, with name, phone and id in slots
        // 1, 2 and 3.
        Cursor tempCursor = database.rawQuery( "SELECT * FROM privacy_contact", null );
        int columnContentIndex = tempCursor.getColumnIndex( "contact_name" );
        int columnNumberIndex = tempCursor.getColumnIndex( "phone_num" );
        int columnIdIndex = tempCursor.getColumnIndex( "_id" );
        tempCursor.moveToFirst();
        while ( !tempCursor.isAfterLast() )
        {
            String contactName = tempCursor.getString( columnContentIndex );
            String phoneNumber = tempCursor.getString( columnNumberIndex );
            long id = tempCursor.getLong( columnIdIndex );
            ContactRecord record = new ContactRecord( this );
            record.setValue( 1, contactName );
            record.setValue( 2, phoneNumber );
            record.setValue( 3, Long.valueOf( id ) );
            contacts.add( record );
            tempCursor.moveToNext();
        }
        tempCursor.close();
        database.close();
        // With no contacts the list is hidden and the tip view is shown.
        if( !contacts.isEmpty() )
        {
            contactListView.setVisibility( View.VISIBLE );
            view.findViewById( R.id.idPrivacyContactPageTip ).setVisibility( View.GONE );
        }
        else
        {
            contactListView.setVisibility( View.GONE );
            view.findViewById( R.id.idPrivacyContactPageTip ).setVisibility( View.VISIBLE );
        }
    }
    
    public void refresh()
    {
        // The reload comes first so the notification sees the new list contents.
        loadContacts();
        ((ContactNodeAdapter)adapter).notifyDataSetChanged();
    }
    
}
