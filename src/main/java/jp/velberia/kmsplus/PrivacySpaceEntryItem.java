/*
 * Menu entry labelled with the privacy space name stored in PrivacySettings under
 * privacy_space_show_name. If no name is stored, it falls back to the title_secret_protect string.
 */
package jp.velberia.kmsplus;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.HashMap;

import jp.velberia.kmsplus.privacy.PrivacySettings;

class PrivacySpaceEntryItem extends MenuItemBase {
    final NewMainActivity activity5;
    PrivacySpaceEntryItem(NewMainActivity activity) { 
        super(activity); 
        activity5 = activity;
    }
    @Override
    public void populate(HashMap map) {
        String privacyItemTitle = new PrivacySettings(activity5.getBaseContext()).getString("privacy_space_show_name", null);
        if(privacyItemTitle == null) {
            privacyItemTitle = activity5.getString(R.string.title_secret_protect);
        }
        
        map.put("ItemText", privacyItemTitle);
        // The label is stored under ItemText before the base populate runs, which adds nothing.
        super.populate(map);
    }
}
