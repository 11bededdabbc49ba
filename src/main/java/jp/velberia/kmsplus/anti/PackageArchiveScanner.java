/*
 * Continues an AppScanner run over files reported through onFileFound, treating each .apk file as
 * an uninstalled package archive. Archives are hashed and batched twenty at a time like installed
 * apps. They use the scanner's network check, cloud query, result reporting and progress messages,
 * and onScanComplete flushes the last partial batch. index and size start where the installed-app
 * pass stopped and grow with each reported file, so progress continues instead of restarting.
 */
package jp.velberia.kmsplus.anti;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.drarivik.cloudsdk.MalwareCloudQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.velberia.kmsplus.clear.SdCardScanner;

class PackageArchiveScanner extends SdCardScanner {

	final AppScanner scanner;
	private PackageManager packageManager;
	List<String> packageNames = null;
	List<String> signatures = null;
	Map<String, AppScanInfo> signatureToInfo = null;
	private int index;
	private int size;

	public PackageArchiveScanner(AppScanner scanner,
			PackageManager packageManager, int index, int size) {
		super();
		this.scanner = scanner;
		this.packageManager = packageManager;
		this.index = index;
		this.size = size;

		packageNames = new ArrayList<String>();
		signatures = new ArrayList<String>();
		signatureToInfo = new HashMap<String, AppScanInfo>();

	}

	/**
	 * Returns null when the file can't be parsed as a package. Both source paths are set to the
	 * file, so the label and icon load from the archive itself.
	 */
	private AppScanInfo parseArchive(String filePath) {
		PackageInfo packageInfo = packageManager.getPackageArchiveInfo(
				filePath, PackageManager.GET_ACTIVITIES);
		AppScanInfo scanInfo = null;
		if (packageInfo != null) {
			// Build a package archive file scan info
			scanInfo = new AppScanInfo();
			ApplicationInfo appInfo = packageInfo.applicationInfo;
			appInfo.sourceDir = filePath;
			appInfo.publicSourceDir = filePath;
			try {
				scanInfo.appName = packageManager.getApplicationLabel(appInfo)
						.toString();
			} catch (Exception e) {
				scanInfo.appName = appInfo.packageName;
			}
			scanInfo.filePath = filePath;

			scanInfo.packageName = appInfo.packageName;
			scanInfo.icon = appInfo.loadIcon(packageManager);
			// installed false makes reportVirusResults assign a delete verdict instead of an
			// uninstall one.
			scanInfo.installed = false;
		}
		return scanInfo;
	}

	@Override
	public void onScanComplete() {

		// Nothing is sent after a cancel or when no signatures are pending.
		if (scanner.stopped || packageNames == null
				|| packageNames.size() == 0) {
			return;
		} else {
			if (!AntiScanUtils.isNetworkAvailable(scanner.context)) {
				scanner.cancel();
				scanner.sendStatus(6);
			} else {
				Map cloudResults = MalwareCloudQuery.doCloudBatchQuery(packageNames,
						signatures, scanner.context);
				scanner.reportVirusResults(signatureToInfo, cloudResults);
			}
		}
	}

	@Override
	public boolean onFileFound(String fileName, String path, long fileSize,
			boolean finished) {

		// The finishing call returns true unless the scan was stopped; a stopped scan falls
		// through to false.
		if (finished) {
			if (!scanner.stopped) {
				return true;
			}
		} else {
			// Every reported file raises index and size, not only APKs; for example, starting from
			// 49 and 49, the third file brings both to 52.
			scanner.scanRecorder.incrementFileCount();
			index++;
			size += 1;
			String ext = AntiScanUtils.getFileExtension(fileName);
			// Only files whose extension equals "apk" are parsed.
			if (!TextUtils.isEmpty(ext) && ext.equals("apk")) {
				AppScanInfo scanInfo = parseArchive(path);

				if (scanInfo != null) {
					String signature = scanner.calcMd5(path);
					if (!TextUtils.isEmpty(signature)) {
						packageNames.add(scanInfo.packageName);
						signatures.add(signature);
						signatureToInfo.put(signature, scanInfo);
					}
					// Without a network the scan is cancelled, the lists are left as they are, and
					// the return below reports the stop.
					if (packageNames.size() == 20) {

						if (!AntiScanUtils.isNetworkAvailable(scanner.context)) {
							// cancel scanning process.
							scanner.cancel();
							scanner.sendStatus(6);

						} else {
							Map cloudResults = MalwareCloudQuery
									.doCloudBatchQuery(packageNames,
											signatures, scanner.context);
							scanner.reportVirusResults(signatureToInfo,
									cloudResults);
							packageNames.clear();
							signatures.clear();
							signatureToInfo.clear();
						}
					} else {
						scanner.sleepQuietly(50);
					}
					// Progress is posted only for parsed archives, with the grown size as the
					// total.
					scanner.postMessage(3, scanInfo, size, index);
				}
			}
			// Becomes false once the scan has been cancelled.
			return !scanner.stopped;
		}
		return false;

	}

}
