/*
 * On each click, builds a new add-contact dialog for the page's activity and shows it.
 */
package jp.velberia.kmsplus.privacy;

import android.view.View;

import jp.velberia.kmsplus.AddContactDialog;

class OpenClickListener implements View.OnClickListener
{
    final ContactPage page;
    
    OpenClickListener(ContactPage page)
    {
        this.page = page;
    }
    
    @Override
    public void onClick(View v)
    {
        (new AddContactDialog(page.activity, 0)).showAddContactDialog();
    }
}
