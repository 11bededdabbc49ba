/*
 * Fetches a package's size statistics by calling getPackageSizeInfo through reflection, then
 * blocks for up to 500 ms while PackageStatsObserver delivers the result. If the call throws or
 * nothing arrives in time, the returned stats are the empty object created for that package name.
 */
package jp.velberia.kmsplus.clear;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;

import java.lang.reflect.Method;

public class PackageSizeQuery {
    /**
     * Replaced by the observer when stats with a matching package name arrive.
     */
    PackageStats stats;

    public PackageStats queryPackageStats(String packageName, PackageManager packageManager) {
        stats = new PackageStats(packageName);
        try {
            Method method = packageManager.getClass().getMethod("getPackageSizeInfo",new Class[] { String.class, IPackageStatsObserver.class });
            method.invoke(packageManager,new Object[] {packageName, new PackageStatsObserver(this) });
            waitForStats();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stats;
    }

    protected synchronized void waitForStats() {
        try {
            wait(500L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    protected synchronized  void notifyStatsReady() {
        notifyAll();
    }
}
