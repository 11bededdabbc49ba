/*
 * Runs off the UI thread to build the app list for an AppLockSubPage. It reads the locked packages
 * from a new AppLockDatabase and walks the launcher apps, skipping this app and the home launcher
 * and filtering by mode. Each remaining app is posted to owner.handler as message 0, then a single
 * message 1 follows. lockedPackages and the counters are written straight onto the owner.
 */
package jp.velberia.kmsplus.appLock;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Message;

import java.util.HashMap;
import java.util.List;

import jp.velberia.kmsplus.AppUtils;

class LockedListLoader implements Runnable {

    final AppLockSubPage owner;

    LockedListLoader(AppLockSubPage owner) {
        this.owner = owner;
    }

    public void run() {
        owner.lockedPackages = new AppLockDatabase(owner.context).queryLockedPackages();
        PackageManager pm = owner.context.getPackageManager();
        List<ApplicationInfo> appList = AppUtils
                .getLauncherApps(owner.context);
        owner.lockedCount = 0;
        owner.unlockedCount = 0;
        // totalCount is the launcher app count minus one. For example, 25 launcher apps give 24.
        owner.totalCount = appList.size() - 1;
        for (ApplicationInfo info : appList) {
            if (info.packageName.equals(owner.context.getPackageName())) {
                continue;
            }
            if (info.packageName.equals(owner.homePackage)) {
                continue;
            }
            // Mode 0 leaves out packages that are already locked, and mode 1 leaves out packages
            // that are not. lockedCount counts apps past the first filter, and unlockedCount
            // counts apps past both filters.
            if (owner.mode == 0
                    && owner.lockedPackages.indexOf(info.packageName) != -1) {
                continue;
            }
            owner.lockedCount++;
            if (owner.mode == 1
                    && owner.lockedPackages.indexOf(info.packageName) == -1) {
                continue;
            }
            owner.unlockedCount++;
            HashMap item = new HashMap();
            String appName = info.loadLabel(pm).toString();
            item.put(AppLockSubPage.appNameKey, appName);
            Drawable icon = pm.getApplicationIcon(info);
            item.put(AppLockSubPage.appIconKey, icon);
            item.put(AppLockSubPage.packageNameKey, info.packageName);
            Message msg = new Message();
            msg.what = 0;
            msg.obj = item;
            // Items are handed to the handler instead of being added here, so items changes only
            // on the handler's thread.
            owner.handler.sendMessage(msg);
        }
        Message msg = new Message();
        msg.what = 1;
        // Sent after the loop, and the handler processes messages in order, so the summary follows
        // every item.
        owner.handler.sendMessage(msg);
    }
}
