/*
 * Opens SettingsActivity through an explicit intent built on the activity's base context when the
 * bound view is clicked.
 */
package jp.velberia.kmsplus.privacy;

import android.content.Intent;
import android.view.View;

class SettingsClickListener implements View.OnClickListener
{
    final PrivacyMainActivity activity;
    
    SettingsClickListener( PrivacyMainActivity activity )
    {
        this.activity = activity;
    }
    
    public void onClick( View v )
    {
        Intent settings = new Intent( activity.getBaseContext(), SettingsActivity.class );
        activity.startActivity( settings );
    }
    
}
