/*
 * Records the tapped contact's phone, name and id on the shared ContactPage, then opens that
 * page's menu dialog so the menu actions can use them.
 */
package jp.velberia.kmsplus.privacy;

import android.view.View;
import android.widget.AdapterView;

class ContactItemClickListener implements AdapterView.OnItemClickListener
{
    final ContactPage page;
    
    ContactItemClickListener(ContactPage page)
    {
        this.page = page;
    }
    
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // position indexes page.contacts directly, so that list must stay in the order the list
        // view shows.
        ContactRecord record = (ContactRecord)page.contacts.get(position);
        
        // save selected
        page.selectedPhone = (String)record.getValue(2);
        page.selectedName = (String)record.getValue(1);
        page.selectedContactId = (Long)record.getValue(3);
        // show context menu
        page.menuDialog.show();
    }
}
