/*
 * Runs on a worker thread and walks each application that PackageManager returns with the
 * GET_UNINSTALLED_PACKAGES flag. For every app it builds a map with label, system flag (1 or 0),
 * icon, size and package name, and sends it to the handler as message 0. After the loop it sends
 * message 1 to mark completion. Sizes come from parent.statsHelper.
 */
package jp.velberia.kmsplus.appManager;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Handler;
import android.os.Message;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.HashMap;
import java.util.List;

@SuppressWarnings("rawtypes")
class ManagerScanRunnable implements Runnable {
	
	final ProcessScanActivity parent;
	private final Handler handler;
	
	ManagerScanRunnable(ProcessScanActivity a, Handler h) {
		parent = a;
		handler = h;
	}

	@Override
	public void run() {
		final PackageManager pm = parent.context.getPackageManager(); 
		//get a list of installed apps.
		List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES); 
		 
		for (ApplicationInfo packageInfo : packages) {
		    HashMap map = new HashMap();
		    map.put(ProcessScanActivity.KEY_LABEL, packageInfo.loadLabel(pm).toString()); //name
		    map.put(ProcessScanActivity.KEY_SYSTEM, 
					((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)?1:0); //system
		    map.put(ProcessScanActivity.KEY_ICON, pm.getApplicationIcon(packageInfo));//icon
            PackageStats psext = parent.statsHelper.queryPackageStats(packageInfo.packageName, pm);
			// Size is cache plus code plus data bytes divided by 1,048,576, so 3,145,728 bytes
			// gives 3.0. Unlike ScanRunnable, the value is not rounded, and the app's own package
			// is not skipped.
			map.put(ProcessScanActivity.KEY_SIZE_TEXT,
					String.format(
							parent.context.getString(R.string.strAppManagerPackageSize), 
							(psext.cacheSize + psext.codeSize + psext.dataSize)/(1024.0*1024)));//size as string
			map.put(ProcessScanActivity.KEY_SIZE, (psext.cacheSize + psext.codeSize + psext.dataSize)/(1024.0*1024));//size
			map.put(ProcessScanActivity.KEY_PACKAGE, packageInfo.packageName);
			// A new Message is built for each item, because a message that has been sent belongs
			// to the queue and cannot be sent again.
			Message msg = new Message();
			msg.what = 0;
			msg.obj = map;
			handler.sendMessage(msg);
		}
		
		Message msg = new Message();
		msg.what = 1;
		msg.obj = null;
		handler.sendMessage(msg);
    }
}
