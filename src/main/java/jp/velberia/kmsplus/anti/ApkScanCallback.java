/*
 * Walks the files found by the SdCardScanner base during a storage scan, and turns each APK
 * archive into an AppScanInfo that it hands to the AntiScanManager, first to report progress and
 * then to check the package. Directories are passed through. Every other file adds to the shared
 * file count in scanner.cloudStore and to the two counters held here. The return value tells the
 * walk whether to continue.
 */
package jp.velberia.kmsplus.anti;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

import jp.velberia.kmsplus.clear.SdCardScanner;

class ApkScanCallback extends SdCardScanner {
	public ApkScanCallback(AntiScanManager mgr, PackageManager spm,
			int scannedCount, boolean isAdd, boolean local,
			int deepScannedApkCount, CloudScanClient cloudScan,
			List excludedPaths) {
		scanner = mgr;
		packageManager = spm;
		// The counts start from the values given here and grow only in this object; the manager
		// sees them through onPackageScanned.
		this.scannedCount = scannedCount;
		block = isAdd;
		queryCloud = local;
		this.deepScannedApkCount = deepScannedApkCount;
		this.cloudScan = cloudScan;
		this.excludedPaths = excludedPaths;
	}

	@Override
	public boolean onFileFound(String fileName, String filePath, long fileSize,
			boolean isDirectory) {
		if (isDirectory) {	
			return !scanner.stopRequested;
		}
		scanner.cloudStore.incrementFileCount();
		scannedCount++;
		deepScannedApkCount++;
		String ext = AntiScanUtils.getFileExtension(fileName);
		if(!TextUtils.isEmpty(ext)) {
			// Only an extension equal to exactly "apk" is parsed; other files are counted but
			// never opened.
			if(ext.equals("apk")) {
				Log.d("AntiScanManager", "deep scan " +filePath);
				PackageInfo pkgInfo = packageManager.getPackageArchiveInfo(filePath,
	                    PackageManager.GET_ACTIVITIES);
				// A null result means the archive could not be parsed, and the file is then
				// skipped.
				if(pkgInfo != null) {		
					ApplicationInfo appInfo = pkgInfo.applicationInfo;
					// Pointing both source paths at the archive lets the label and icon be loaded
					// from a package that is not installed.
					appInfo.sourceDir = filePath;
					appInfo.publicSourceDir = filePath;
					AppScanInfo info = new AppScanInfo();
	                try {
	                    info.appName = packageManager.getApplicationLabel(appInfo).toString();
	                } catch (Exception ex) {
	                    // Fall back to the package name when the label cannot be loaded.
	                    info.appName = appInfo.packageName;
	                }
	                info.filePath = filePath;
	                info.packageName = appInfo.packageName;
	                info.icon = appInfo.loadIcon(packageManager);
	                info.installed = false;
	
	                scanner.onPackageScanned(info, scannedCount,
	                		deepScannedApkCount);
	                scanner.scanPackage(info, packageManager, block, queryCloud,
	                		cloudScan, excludedPaths);
                
				}
			}
		}
		// The stop flag is checked after every file as well as at directories, so a stop request
		// is seen as soon as the current file is done.
		if (scanner.stopRequested) {
			return false;
		}
		return true;
	}
	


    private int scannedCount;

    private boolean queryCloud;
    private boolean block;
    private int deepScannedApkCount;
    private PackageManager packageManager;
    private CloudScanClient cloudScan;
    private List excludedPaths;
    final AntiScanManager scanner;
}
