/*
 * Handles a tap on an app row in PermissionActivity. It reads the package name from the row's
 * "pkg" entry and records the row as the activity's selectedItem. It then opens that package's
 * detail screen, built by AppDetailIntentFactory, with request code 1.
 */
package jp.velberia.kmsplus.appManager;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

import jp.velberia.kmsplus.procesManager.AppDetailIntentFactory;

class PermissionItemClickListener implements android.widget.AdapterView.OnItemClickListener
{

    final PermissionActivity activity;

    PermissionItemClickListener(PermissionActivity permissionactivity)
    {
        super();
        activity = permissionactivity;
    }

    @Override
    public void onItemClick(AdapterView av, View view, int position, long id)
    {
        HashMap item = (HashMap) activity.listAdapter.getItem(position);
        String pkg = (String) item.get("pkg");
        activity.selectedItem = item;
        Intent intent = AppDetailIntentFactory.createIntent(pkg);
        activity.startActivityForResult(intent, 1);
    }
}
