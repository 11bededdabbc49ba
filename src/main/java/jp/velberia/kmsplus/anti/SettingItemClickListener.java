/*
 * Forwards a click in the settings list to the SettingItem the adapter holds at that position, so
 * each row handles its own click.
 */
package jp.velberia.kmsplus.anti;

import android.view.View;
import android.widget.AdapterView;

class SettingItemClickListener implements
        android.widget.AdapterView.OnItemClickListener
{
    final AntiScanSettingActivity activity;

    SettingItemClickListener(AntiScanSettingActivity antiscansettingactivity)
    {

        activity = antiscansettingactivity;
    
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int positon, long id)
    {
        SettingItem item = (SettingItem) parent.getItemAtPosition(positon);
        item.onClick();
    }
}
