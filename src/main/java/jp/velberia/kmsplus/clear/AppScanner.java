/*
 * Enumerates installed apps, privacy-trace targets or running processes and hands each hit to
 * overridable hooks, which do nothing in this class. Each scan loop counts progress and calls
 * shouldContinue(total, progress) after an element, so a subclass can report progress and stop
 * early. onScanCompleted runs once after a loop ends, whether it finished or broke. All scans run
 * synchronously on the calling thread. freeStorage passes cache release to StorageCleaner.
 */
package jp.velberia.kmsplus.clear;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Debug;
import android.util.Log;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import jp.velberia.kmsplus.procesManager.AppInfoCache;

public class AppScanner {
	
	/**
	 * Stores one pair in a raw HashMap under the keys "appName" and "packageName", which
	 * scanPrivacyTraces reads back by the same keys.
	 */
	private void addEntry(ArrayList alist, String packageName, String appName){
		HashMap map = new HashMap();
		map.put("appName", appName);
		map.put("packageName", packageName);
		alist.add(map);
	}

	/**
	 * Hook called once per privacy-trace entry; it is empty here so a subclass decides what to do
	 * with it.
	 */
	public void onPackageFound(String packageName, String appName){
		
	}
	
	/**
	 * Hook for each running process that passes the importance filter, with the PSS total so far
	 * and the number of processes kept so far.
	 */
	protected void onItemProgress(ScanItem item, int totalMemory, int count){
		
	}
	
	/**
	 * Hook for each installed app except this app's own package.
	 */
	protected void onProcessFound(ScanItem item){
		
	}
	
	/**
	 * Hook called once at the end of each scan, including after an early stop.
	 */
	protected void onScanCompleted(){
		
	}
	
	/**
	 * Returning false stops the current scan loop right after the element just handled; this
	 * default never stops.
	 */
	protected boolean shouldContinue(int total, int progress){
		return true;
	}
	
	public void scanInstalledApps(Context context){
        PackageManager pm = context.getPackageManager();  
        PackageSizeQuery query = new PackageSizeQuery();
        List<ApplicationInfo> packages = pm.getInstalledApplications(0); 
        int total = packages.size();
        int progress = 0;
        String myPackageName = context.getPackageName();
        for(ApplicationInfo packageInfo : packages) {  
        	// Size stats are queried per package; only cacheSize is copied into the item.
        	PackageStats stats = query.queryPackageStats(packageInfo.packageName, pm);
        	ScanItem item = new ScanItem(this);
        	item.cacheSize = stats.cacheSize;
        	item.packageName = packageInfo.packageName;
        	item.label = pm.getApplicationLabel(packageInfo).toString();
        	// If the package cannot be resolved, the launcher icon is used so the item always has
        	// an icon.
        	try {
				item.icon = pm.getApplicationIcon(packageInfo.packageName);
			} catch (PackageManager.NameNotFoundException e) {
					item.icon = context.getResources().getDrawable(R.drawable.ic_launcher);
			}
        	
        	// This app is still counted in progress but is never reported to onProcessFound.
        	if (!packageInfo.packageName.equals(myPackageName)){
        		onProcessFound(item);//skip ourself 
        	}

            // Progress is incremented before the check, so shouldContinue sees (total, 1) first
            // and (total, total) last.
            progress++;
            if (!shouldContinue(total, progress)){
            	break;
            }
        }  
        onScanCompleted();
	}
	
	public void freeStorage(Context context){
		StorageCleaner cleaner = new StorageCleaner();
		cleaner.freeStorage(context);
	}
	
	
	public void scanPrivacyTraces(Context context){
		// Four entries name a package and the fifth has an empty package name, so the loop runs
		// five times.
		ArrayList pkgs = new ArrayList();
		addEntry(pkgs, "com.google.android.gm", context.getString(R.string.gmail_search_history));
		addEntry(pkgs, "com.google.android.apps.maps", context.getString(R.string.googlemap_search_history));
		addEntry(pkgs, "com.android.vending", context.getString(R.string.googl_market_search_history));
		addEntry(pkgs, "com.android.browser", context.getString(R.string.browser_history));
		addEntry(pkgs, "",context.getString(R.string.clipboard_history));
		int count = pkgs.size();
		int progress = 0;
		Iterator iterator = pkgs.iterator();
		while (iterator.hasNext()){
			HashMap map = (HashMap)iterator.next();
			String appName =(String) map.get("appName");
			String packageName =(String) map.get("packageName");
			progress++;
			onPackageFound(appName, packageName);
			// With five entries, shouldContinue sees count 5 and progress 1 through 5.
			if (!shouldContinue(count, progress)){
				break;
			}
		}
		onScanCompleted();
	}
	
	public void scanRunningProcesses(Context context){    
		
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE); 
		List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager.getRunningAppProcesses();
		AppInfoCache appInfoCache = new AppInfoCache(context);
		PackageManager packageManager = context.getPackageManager();
		int progress = 0;
		// count includes processes that the importance filter skips below.
		int count = appProcessList.size();
		int totalMemory = 0;
		int found = 0;
		Log.d("ProcessManager", "running app: " + String.valueOf(appProcessList.size()));
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList){
			Log.d("ProcessManager", "processName: " + appProcess.processName);
			// Progress advances before the filter, but skipped processes reach continue without
			// calling shouldContinue, so the reported progress can jump, e.g. from 2 to 4.
			progress++;	
			// skip service and foreground processes
			if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE 
					  || appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
						continue;
			}
			ScanItem item = new ScanItem(this);
			// The process name doubles as the package name; when it is not a package, the icon and
			// label lookups fall back to the launcher icon and the raw name.
			item.packageName = appProcess.processName;
			try {
				item.icon = packageManager.getApplicationIcon(appProcess.processName);
			} catch (PackageManager.NameNotFoundException e) {
				item.icon = context.getResources().getDrawable(R.drawable.ic_launcher);
			}  
				
			ApplicationInfo appInfo;
			if ((appInfo = appInfoCache.getAppInfo(appProcess.processName)) != null) {  
				item.label = packageManager.getApplicationLabel(appInfo).toString();
			} else{
				item.label = appProcess.processName;
			}  
			// Passing one pid returns a one-element array, so index 0 is this process; getTotalPss
			// is in kilobytes.
			Debug.MemoryInfo[] myMemInfos= activityManager.getProcessMemoryInfo(new int[]{appProcess.pid});
			item.processMemory = myMemInfos[0].getTotalPss();
			totalMemory += item.processMemory;
			// found counts only kept processes, while progress counts every process.
			found++;
			onItemProgress(item, totalMemory, found);
			if (!shouldContinue(count, progress)){
				break;
			}
		}

		onScanCompleted();
	}

}
