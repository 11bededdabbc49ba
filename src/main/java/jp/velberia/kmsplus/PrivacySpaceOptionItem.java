/*
 * Menu option whose ItemText is the stored privacy space name from PrivacySettings. When none has
 * been stored, it uses the title_secret_protect string.
 */
package jp.velberia.kmsplus;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.HashMap;

import jp.velberia.kmsplus.privacy.PrivacySettings;

class PrivacySpaceOptionItem extends MenuItemBase {
    final NewMainActivity activity6;
    PrivacySpaceOptionItem(NewMainActivity activity) { 
        super(activity); 
        activity6 = activity;
    }
    @Override
    public void populate(HashMap map) {
        String privacyItemTitle = new PrivacySettings(activity6.getBaseContext()).getString("privacy_space_show_name", null);
        if(privacyItemTitle == null) {
            privacyItemTitle = activity6.getString(R.string.title_secret_protect);
        }
        
        map.put("ItemText", privacyItemTitle);
        // Stores the label first, then defers to the base populate, which leaves the map
        // unchanged.
        super.populate(map);
    }
}
