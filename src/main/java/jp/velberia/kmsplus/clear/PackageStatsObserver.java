/*
 * Receives the asynchronous size result for PackageSizeQuery and logs its cache, code and data
 * sizes. Only when the package name matches the pending query does it store the stats and wake the
 * waiting thread.
 */
package jp.velberia.kmsplus.clear;

import android.content.pm.IPackageStatsObserver.Stub;
import android.content.pm.PackageStats;
import android.util.Log;

class PackageStatsObserver extends Stub {
    final PackageSizeQuery owner;

    PackageStatsObserver(PackageSizeQuery cacheQuery) {
        owner = cacheQuery;
    }
    
    @Override
    public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
        Log.d("test",String.format("%s, %d, %d, %d", new Object[] { stats.packageName,Long.valueOf(stats.cacheSize), Long.valueOf(stats.codeSize), Long.valueOf(stats.dataSize) }));
        if (owner.stats.packageName.equals(stats.packageName)) {
            owner.stats = stats;
            owner.notifyStatsReady();
        }
    }
    
}
