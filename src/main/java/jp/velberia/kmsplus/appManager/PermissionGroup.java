/*
 * Data holder for one permission category: its title, intro text, icon, permission strings and the
 * names of matching packages.
 */
package jp.velberia.kmsplus.appManager;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class PermissionGroup
{

    public String title;
    public String intro;
    public int icon;
    public ArrayList permissions;
    public ArrayList packages;
    public Intent intent;

    public PermissionGroup(Context context)
    {
        permissions = new ArrayList();
        packages = new ArrayList();
        // The intent targets PermissionActivity and receives the packages list as its "pkgs" extra
        // at construction, before any packages have been found.
        intent = new Intent(context, PermissionActivity.class);
        intent.putStringArrayListExtra("pkgs", packages);
    }
}
