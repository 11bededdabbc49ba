/*
 * Closes the contact edit activity on click, but only when the activity reports that its input is
 * not empty.
 */
package jp.velberia.kmsplus.block;

import android.view.View;

class EditContactClickListener implements android.view.View.OnClickListener
{
    final PhoneBlockEditConstactActivity activity;
    EditContactClickListener(PhoneBlockEditConstactActivity phoneblockeditconstactactivity)
    {
        super();
        activity = phoneblockeditconstactactivity;
    }
    
    @Override
    public void onClick(View view)
    {
        if(!activity.isInputEmpty())
            activity.finish();
    }
}
