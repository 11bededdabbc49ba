/*
 * Acts on the contact chosen in ContactPage's menu: item 0 dials, item 2 deletes, and item 1 opens
 * the SMS thread or, without a store variant, deletes instead.
 */
package jp.velberia.kmsplus.privacy;

import android.content.DialogInterface;
import android.content.Intent;

import jp.velberia.kmsplus.AppVariant;
import jp.velberia.kmsplus.anti.AntiScanUtils;

class ContactMenuClickListener implements DialogInterface.OnClickListener
{
    final ContactPage page;
    
    ContactMenuClickListener(ContactPage page)
    {
        this.page = page;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // handle menu item selection
        switch (which)
        {
        case 0: // make dial
            AntiScanUtils.callPhone(page.context, page.selectedPhone);
            break;
        case 1: // send sms
            if (!AppVariant.hasStore())
            {
                page.deleteSelected();
                break;
            }
            
            Intent intent = new Intent(page.activity, ViewSmsActivity.class);
            intent.putExtra("phone_num", page.selectedPhone);
            intent.putExtra("name", page.selectedName);
            intent.putExtra("contact_id", page.selectedContactId);
            // dbname carries the activity's database, so the SMS screen reads the same real or
            // fake store the contact list came from.
            intent.putExtra("dbname", page.activity.dbName);
            
            page.activity.startActivity(intent);
            break;
        case 2: // delete
            page.deleteSelected();
            break;
        }
    }
}
