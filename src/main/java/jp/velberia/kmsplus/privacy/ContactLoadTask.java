/*
 * Runs in the background to import the given contacts into the privacy database, then posts
 * message 0 on the handler so the other thread can refresh. Migration is enabled only when the
 * activity's showMode is 0.
 */
package jp.velberia.kmsplus.privacy;

import android.os.Handler;

class ContactLoadTask implements Runnable
{
    private final ContactEntryList contacts;
    private final Handler handler;
    final PrivacyMainActivity activity;
    
    ContactLoadTask( PrivacyMainActivity activity, ContactEntryList contacts, Handler handler )
    {
        this.activity = activity;
        this.contacts = contacts;
        this.handler = handler;
    }
    
    public void run()
    {
        boolean migrationEnabled = (0 == activity.showMode);
        PrivacyDatabase.importContacts( activity, activity.dbName, contacts, 0, migrationEnabled, false );
        handler.sendEmptyMessage( 0 );
    }
    
}
