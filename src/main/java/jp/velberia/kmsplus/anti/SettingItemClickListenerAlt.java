/*
 * Forwards clicks the same way SettingItemClickListener does: it looks up the clicked SettingItem
 * through the adapter at that position and calls its onClick.
 */
package jp.velberia.kmsplus.anti;

import android.view.View;
import android.widget.AdapterView;

class SettingItemClickListenerAlt implements
        android.widget.AdapterView.OnItemClickListener
{ 
    final AntiScanSettingActivity activity;

    SettingItemClickListenerAlt(AntiScanSettingActivity antiscansettingactivity)
    {
        activity = antiscansettingactivity;
      
    }
 
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        SettingItem item = (SettingItem) parent.getItemAtPosition(position);
        item.onClick();
    }
}
