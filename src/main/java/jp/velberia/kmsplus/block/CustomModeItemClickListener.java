/*
 * Handles a tap on a custom mode row. It fetches the CustomModeItem at that position from the
 * adapter and calls toggle, which flips the checkbox and saves the setting.
 */
package jp.velberia.kmsplus.block;

import android.view.View;
import android.widget.AdapterView;

class CustomModeItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final PhoneBlockCustomModeEditActivity activity;    
    CustomModeItemClickListener(PhoneBlockCustomModeEditActivity phoneblockcustommodeeditactivity)
    {        
        super();   
        activity = phoneblockcustommodeeditactivity;        
    }
    
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        ((CustomModeItem)parent.getItemAtPosition(position)).toggle();
    }
}
