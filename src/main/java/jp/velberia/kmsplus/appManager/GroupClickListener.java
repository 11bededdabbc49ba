/*
 * Opens the app list for a tapped permission group, using the intent that each PermissionGroup
 * builds for itself. It passes request code 6, so PermissionView.onResult rescans when that screen
 * returns.
 */
package jp.velberia.kmsplus.appManager;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class GroupClickListener implements android.widget.AdapterView.OnItemClickListener
{

    final PermissionView view;

    GroupClickListener(PermissionView permissionview)
    {
        super();
        view = permissionview;
    }

    @Override
    public void onItemClick(AdapterView av, View v, int position, long id)
    {
        PermissionGroup group = (PermissionGroup)av.getItemAtPosition(position);
        Intent intent = group.intent;
        // A group with no matching apps is not opened. The "pkgs" extra was set from
        // group.packages, which PermissionScanTask refills with clear and addAll instead of
        // replacing.
        if(intent != null && intent.getStringArrayListExtra("pkgs").size() != 0)
        {
            ((Activity)view.context).startActivityForResult(intent, 6);
        }
    }
}
