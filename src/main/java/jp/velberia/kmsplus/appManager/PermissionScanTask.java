/*
 * Background scan that finds, for each of PermissionView's eight groups, the installed non-system
 * apps other than this one that request any of that group's permissions. It builds result lists
 * off the handler's thread, then posts a Runnable that copies them into each group's packages
 * list. Finally it sends message 1 so RefreshHandler redraws the list. Both go through the same
 * handler in that order, so the copy runs before the redraw.
 */
package jp.velberia.kmsplus.appManager;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class PermissionScanTask implements Runnable
{

    final PermissionView view;
    private final Handler handler;

    PermissionScanTask(PermissionView permissionview, Handler handler1)
    {
        super();
        view = permissionview;
        handler = handler1;
    }

    @Override
    public void run()
    {
        PackageManager pm = view.context.getPackageManager();
        List packages = pm.getInstalledApplications(0x2000);
        // Every group gets a fresh list first, so a rescan drops packages that are gone or no longer
        // request the permission.
        final List results = new ArrayList();
        for(Iterator iterator = view.groups.iterator(); iterator.hasNext(); iterator.next(), results.add(new ArrayList()));
        for(Iterator iterator1 = packages.iterator(); iterator1.hasNext();)
        {
            ApplicationInfo app = (ApplicationInfo)iterator1.next();
            // skip system apps and this app itself
            if((app.flags & 1) == 1 || view.context.getPackageName().equals(app.packageName))
                continue;
            // An exception for one package is printed and skipped, so the scan continues with the
            // next app.
            try
            {
                PackageInfo info = pm.getPackageInfo(app.packageName, 4096);
                String permissions[] = info.requestedPermissions;
                if(permissions != null && permissions.length > 0)
                {
                    for(int i = 0; i < permissions.length; i++)
                    {
                        String permission = permissions[i];
                        // The bound 8 matches the eight groups that buildGroups creates. The
                        // results list was sized from view.groups above, so both stay aligned by
                        // index.
                        for(int j = 0; j < 8; j++)
                        {
                            PermissionGroup group = (PermissionGroup)view.groups.get(j);
                            List found = (List)results.get(j);
                            for(int k = 0; k < group.permissions.size(); k++)
                            {
                                // A package is listed once per group even when it requests several
                                // of the group's permissions, for example both coarse and fine
                                // location.
                                if(permission.equalsIgnoreCase((String)group.permissions.get(k)) && !found.contains(app.packageName))
                                {
                                    found.add(app.packageName);
                                }
                            }

                        }

                    }

                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        // Group lists are changed only on the handler's thread, never on this worker thread.
        handler.post(new Runnable() {
            @Override
            public void run()
            {
                for(int j = 0; j < results.size(); j++)
                {
                    PermissionGroup group = (PermissionGroup)view.groups.get(j);
                    group.packages.clear();
                    group.packages.addAll((List)results.get(j));
                }
            }
        });
        Message m = new Message();
        m.what = 1;
        m.obj = null;
        handler.sendMessage(m);
    }
}
