/*
 * Base class for main menu entries; populate fills an item's map of display values and does
 * nothing here.
 */
package jp.velberia.kmsplus;

import java.util.HashMap;

class MenuItemBase {

    final NewMainActivity activity;

    MenuItemBase(NewMainActivity activity) {
        this.activity = activity;
    }
    public void populate(HashMap map) {
        
    }
    
}
