/*
 * Handler for PermissionScanTask. On message 1 it redraws the group list and sets the title to the
 * scan-finished text; it ignores other codes.
 */
package jp.velberia.kmsplus.appManager;

import android.os.Handler;
import android.os.Message;

import com.ikingsoftjp.mguardprooem9.R;

class RefreshHandler extends Handler
{

    final PermissionView view;

    RefreshHandler(PermissionView permissionview)
    {
        super();
        view = permissionview;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch(msg.what)
        {
        case 1:
            view.adapter.notifyDataSetChanged();
            view.titleText.setText(view.context.getString(R.string.app_mgr_permission_scan_finish));
            break;
        }
    }
}
