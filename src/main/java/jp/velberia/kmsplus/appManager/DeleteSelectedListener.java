/*
 * Dialog handler that deletes the APK files of every checked row on the current tab and drops
 * those rows from that tab's list. Tab 0 uses the user package list and adapter, and tab 1 uses
 * the system ones. Rows are collected first and removed afterwards, so the list is not changed
 * while it is being iterated.
 */
package jp.velberia.kmsplus.appManager;

import android.content.DialogInterface;
import android.widget.SimpleAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

class DeleteSelectedListener implements android.content.DialogInterface.OnClickListener
{

    final PackageManagerActivity activity;

    DeleteSelectedListener(PackageManagerActivity packagemanageractivity)
    {
        super();
        activity = packagemanageractivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        ArrayList pkgs = null;
        SimpleAdapter adapter1 = null;
        if (activity.tabIndex == 0)
        {
            pkgs = activity.userPackages;
            adapter1 = activity.userAdapter;
        }
        else
        if (activity.tabIndex == 1)
        {
            pkgs = activity.systemPackages;
            adapter1 = activity.systemAdapter;
        }
        ArrayList<HashMap<String, Object>> toRemove = new ArrayList<>();
        for (Iterator<HashMap<String, Object>> iterator = pkgs.iterator(); iterator.hasNext(); )
        {
            HashMap<String, Object> item = iterator.next();
            if (((Boolean) item.get(PackageManagerActivity.KEY_CHECKED)).booleanValue())
            {
                File file = new File((String) item.get(PackageManagerActivity.KEY_PATH));
                // A file that no longer exists counts as deleted and its row is removed. A file
                // that exists but cannot be deleted keeps its row and stays checked.
                if (file.exists() && !file.delete())
                {
                    continue;
                }
                toRemove.add(item);
            }
        }
        // Each removal refreshes the adapter, so the list view drops the rows one by one.
        for (HashMap<String, Object> item : toRemove)
        {
            pkgs.remove(item);
            adapter1.notifyDataSetChanged();
        }
    }
}
