/*
 * Scans the installed applications, skipping this one, and can go on to package archive files in a
 * deep scan. Each APK is hashed and the hashes are sent to the cloud service in batches of twenty.
 * startScan runs scanAll on a new thread, and progress reaches the UI as Handler messages: 3 for
 * progress (total and current index), 5 for a hit, 6 for no network and 4 for done. Each cloud hit
 * is stored in the shared ScanRecordStore under its file path, and the final count goes to the
 * listener. The volatile stopped flag lets cancel end the work from another thread, and
 * PackageArchiveScanner reuses this class's batching helpers.
 */
package jp.velberia.kmsplus.anti;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.drarivik.cloudsdk.CloudApkInfo;
import com.drarivik.cloudsdk.MalwareCloudQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.velberia.kmsplus.AppPreferences;

public class AppScanner {

	Context context;
	PackageManager packageManager;
	Handler handler;
	/**
	 * Written by cancel and read by the scan thread; volatile, so the worker sees a cancel made on
	 * another thread.
	 */
	volatile boolean stopped;
	private ScanCallback listener;
	/**
	 * Shared store obtained through the application context; scanAll resets it, and every cloud
	 * hit is added to it.
	 */
	ScanRecordStore scanRecorder;

	public AppScanner(Context context, Handler handler) {
		super();
		this.context = context;
		packageManager = this.context.getPackageManager();
		this.handler = handler;
		scanRecorder = ScanRecordStore.getInstance(this.context.getApplicationContext());
	}

	/**
	 * Describes an installed app; when the label lookup throws, the package name becomes the
	 * display name.
	 */
	private AppScanInfo buildScanItem(ApplicationInfo appInfo) {
		AppScanInfo scanInfo = new AppScanInfo();
		scanInfo.installed = true;
		scanInfo.filePath = appInfo.sourceDir;
		scanInfo.packageName = appInfo.packageName;
		scanInfo.icon = appInfo.loadIcon(packageManager);
		try {
			scanInfo.appName = packageManager.getApplicationLabel(appInfo)
					.toString();
		} catch (Exception e) {
			scanInfo.appName = appInfo.packageName;
		}
		return scanInfo;
	}

	void sendStatus(int what) {
		postMessage(what, null, 0, 0);
	}

	/**
	 * Fills a pooled message with the code, object and two ints; without a Handler nothing is
	 * sent.
	 */
	final void postMessage(int what, Object msgObj, int arg1, int arg2) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = what;
			msg.obj = msgObj;
			msg.arg1 = arg1;
			msg.arg2 = arg2;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Pauses between items; an interrupt is swallowed and the scan carries on.
	 */
	void sleepQuietly(long mills) {
		try {
			Thread.sleep(mills);
		} catch (InterruptedException e) {
		}
	}

	/**
	 * Matches cloud results back to their scan items by signature. Only entries reported as a
	 * virus produce a status 5 message and a stored record: installed apps get an uninstall
	 * verdict, archive files a delete verdict. The loop also checks stopped, so a cancel ends
	 * reporting partway through a batch.
	 */
	final void reportVirusResults(Map signatureToInfo, Map results) {
		if (stopped || results == null || signatureToInfo == null) {
			return;
		}
		Iterator<Map.Entry<String, CloudApkInfo>> iterator = results.entrySet()
				.iterator();
		while (iterator.hasNext() && !stopped) {
			Map.Entry<String, CloudApkInfo> entry = iterator.next();
			String signature = entry.getKey();

			CloudApkInfo cloudInfo = entry.getValue();
			if (cloudInfo.IsVirus()) {
				sendStatus(5);
				AppScanInfo scanInfo = (AppScanInfo) signatureToInfo
						.get(signature);
				ScanVerdict verdict = new ScanVerdict();
				if (scanInfo.installed) {
					verdict.operator = PsOperatorType.ePSOperator_UnInstall;
				} else {
					verdict.operator = PsOperatorType.ePSOperator_Delete;
				}
				scanInfo.verdict = verdict;
				scanRecorder.addRecord(scanInfo.filePath, scanInfo);

			}
		} // end while
	}

	/**
	 * Returns the public source path, or an empty string when the package is unknown or has no
	 * such path; getApkSignature skips hashing on the empty string.
	 */
	private String getSourceDir(String packageName) {
		String sourceDir = "";
		PackageInfo packageInfo = getPackageInfo(packageName);
		if (packageInfo != null && packageInfo.applicationInfo != null) {
			if (!TextUtils.isEmpty(packageInfo.applicationInfo.publicSourceDir)) {
				sourceDir = packageInfo.applicationInfo.publicSourceDir;
			} else {
				sourceDir = "";
			}
		} else {
			sourceDir = "";
		}
		return sourceDir;
	}

	/**
	 * Returns null for an empty name or an uninstalled package instead of throwing.
	 */
	private PackageInfo getPackageInfo(String packageName) {
		PackageInfo packageInfo = null;
		if (!TextUtils.isEmpty(packageName)) {
			try {
				packageInfo = packageManager.getPackageInfo(packageName, 0);
			} catch (PackageManager.NameNotFoundException e) {
				packageInfo = null;
			}
		}
		return packageInfo;
	}

	/**
	 * An empty result means no hash was computed, and scanAll then keeps that app out of the cloud
	 * batch.
	 */
	public String getApkSignature(String packageName) {
		String sourceDir = getSourceDir(packageName);
		String signature = "";
		if (TextUtils.isEmpty(sourceDir)) {
			signature = "";
		} else {
			Log.i("sourceDir", sourceDir);

			signature = MalwareCloudQuery.CalcSignMd5(sourceDir);
		}
		return signature;
	}

	/**
	 * Returns at once; results arrive only through the Handler and the listener.
	 */
	public void startScan() {
		ScanStarter starter = new ScanStarter(this);
		final Thread thread = new Thread(starter);
		thread.start();
	}

	public void setListener(ScanCallback listener) {
		this.listener = listener;
	}

	/**
	 * Counts every record in the shared store, covering both installed apps and archive files from
	 * the last scan.
	 */
	public int getVirusCount() {
		return scanRecorder.getRecordCount();
	}

	public String calcMd5(String path) {
		return MalwareCloudQuery.CalcSignMd5(path);
	}

	/**
	 * Runs the whole scan on the calling thread. Every twenty hashed apps are sent as one cloud
	 * query, and then the three batch collections are cleared, so signatureToInfo only ever maps
	 * the pending batch. Leftovers are queried after the loop, and a deep scan may follow that
	 * continues from the same index and size.
	 */
	public void scanAll() {
		stopped = false;
		this.scanRecorder.reset();
		List<ApplicationInfo> installedPackages = packageManager
				.getInstalledApplications(0);

		Map<String, AppScanInfo> signatureToInfo = null;
		List<String> packageNames = null;
		List<String> signatures = null;
		int size = installedPackages.size();
		// Progress total: for example, 50 entries give a total of 49, while a list of one keeps 1.
		if (size > 1) {
			size--;
		}
		signatureToInfo = new HashMap<String, AppScanInfo>();
		packageNames = new ArrayList<String>();
		signatures = new ArrayList<String>();

		int index = 0;
		// scan the installed packages
		for (ApplicationInfo package1 : installedPackages) {
			if (stopped) {
				break;
			}
			// This application itself is never hashed or counted.
			if (package1.packageName.equals(context.getPackageName())) {
				continue;
			}
			// Counted even when the hash turns out empty and the app never reaches the cloud.
			scanRecorder.incrementFileCount();

			index++;
			AppScanInfo appScanInfo = buildScanItem(package1);
			// queue every installed package except this application itself
			String packageName = package1.packageName;
			String signature = getApkSignature(packageName);
			if (!TextUtils.isEmpty(signature)) {
				packageNames.add(packageName);
				signatures.add(signature);
				// Two apps with the same hash share one entry, and the later app replaces the
				// earlier one.
				signatureToInfo.put(signature, appScanInfo);
			}
			// The query fires at exactly twenty; clearing afterwards keeps the lists from growing
			// past that.
			if (packageNames.size() == 20) {
				if (!AntiScanUtils.isNetworkAvailable(context)) {
					cancel();
					sendStatus(6);
					break;
				}
				Map cloudResults = MalwareCloudQuery.doCloudBatchQuery(
						packageNames, signatures, context);
				// record the virus apps found in this batch
				reportVirusResults(signatureToInfo, cloudResults);

				packageNames.clear();
				signatures.clear();
				signatureToInfo.clear();
			} else {
				// Items that don't complete a batch are followed by a 50 ms pause.
				sleepQuietly(50);
			}

			// update scan progress ui.
			postMessage(3, appScanInfo, size, index);
		}

		// Queries the final partial batch; for example, 45 hashed apps leave 5 here after two full
		// batches.
		if (packageNames != null && packageNames.size() != 0 && !stopped) {
			if (!AntiScanUtils.isNetworkAvailable(context)) {
				cancel();
				sendStatus(6);
			} else {
				Map cloudResults = MalwareCloudQuery.doCloudBatchQuery(packageNames,
						signatures, context);
				reportVirusResults(signatureToInfo, cloudResults);
			}
		}
		// The deep scan runs only when the preference is on and no cancel happened, and it
		// continues the index and size counters.
		if (!AppPreferences.getInstance(this.context).isDeepScan() || stopped) {
		} else {
			// start deep scan
			PackageArchiveScanner scanner = new PackageArchiveScanner(this, packageManager, index, size);
			scanner.scan();
		}

		// Set before the finish message, so isCancelled also returns true after a normal finish.
		stopped = true;
		sendStatus(4);
		if (listener != null) {
			listener.onScanFinish(context, scanRecorder.getRecordCount());
		}

	}

	/**
	 * Only sets the flag; the scan notices it at its next check, so a cloud query that has already
	 * started still completes.
	 */
	public void cancel() {
		stopped = true;
	}

	public boolean isCancelled() {
		return stopped;
	}
}
