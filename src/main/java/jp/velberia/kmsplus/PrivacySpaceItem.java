/*
 * Fills a menu item's ItemText with the privacy space name from PrivacySettings, or with the
 * title_secret_protect string when no name has been stored.
 */
package jp.velberia.kmsplus;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.HashMap;

import jp.velberia.kmsplus.privacy.PrivacySettings;

class PrivacySpaceItem extends MenuItemBase {
    final NewMainActivity activity4;
    PrivacySpaceItem(NewMainActivity activity) { 
        super(activity); 
        activity4 = activity;
    }
    @Override
    public void populate(HashMap map) {
        String privacyItemTitle = new PrivacySettings(activity4.getBaseContext()).getString("privacy_space_show_name", null);
        if(privacyItemTitle == null) {
            privacyItemTitle = activity4.getString(R.string.title_secret_protect);
        }
        
        map.put("ItemText", privacyItemTitle);
        // The base populate is empty, so ItemText is the only entry this class contributes.
        super.populate(map);
    }
}
