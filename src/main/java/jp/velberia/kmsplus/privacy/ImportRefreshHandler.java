/*
 * Handles messages on the thread that created it. On message 0 it reloads the contact, SMS and
 * call pages after an import and then hides the loading indicator; other codes are ignored.
 */
package jp.velberia.kmsplus.privacy;

import android.os.Handler;
import android.os.Message;

class ImportRefreshHandler extends Handler
{
    final PrivacyMainActivity activity;
    
    ImportRefreshHandler( PrivacyMainActivity activity )
    {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage( Message msg )
    {
        switch ( msg.what )
        {
        case 0:
            activity.contactPage.refresh();
            activity.smsPage.refresh();
            activity.callsPage.refresh();
            activity.hideLoading();
            break;
        }
    }
    
}
