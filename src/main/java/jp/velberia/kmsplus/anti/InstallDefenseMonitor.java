/*
 * Checks one newly installed package. The check is a cloud query when the network is up and the
 * preference allows it, and the local FileHashScanner otherwise. A danger verdict increments the
 * detection counter and broadcasts the package name; a safe verdict posts a notification. Each
 * check that finds the package is then written to the defenselog table. scanInBackground hands the
 * work to a worker thread, while scanPackage runs on the caller's thread.
 */
package jp.velberia.kmsplus.anti;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.drarivik.cloudsdk.CloudApkInfo;
import com.drarivik.cloudsdk.MalwareCloudQuery;
import com.ikingsoftjp.mguardprooem9.R;

import jp.velberia.kmsplus.AppLogAlarms;
import jp.velberia.kmsplus.AppPreferences;
import jp.velberia.kmsplus.NotificationHelper;

public class InstallDefenseMonitor {
		
		private Context context = null;
		private FileHashScanner scanManager = null;
		private CloudScanClient scanState = new CloudScanClient() ;
		
		public InstallDefenseMonitor(Context _context){
			
			context = _context;
			scanManager = FileHashScanner.getInstance( context);
			
		}

		/**
		 * Maps a result to its label: 1 and 2 become safe, 3 danger, and any other value gray.
		 */
		private String getStatusText(int restul) {
			if (restul == 2 || restul == 1) {
				return context.getString(R.string.safe);
				
			} else if (restul == 3) {
				return context.getString(R.string.danger);
				
			} else {
				return context.getString(R.string.gray);
				
			}
			
		}
		
		private void notifyInstallResult(AppScanInfo scanInfo) {
			String contenText = context.getString(R.string.app_install_defense_result);
			String title = context.getString(R.string.app_installing)+scanInfo.appName;
			
			// For example, result 2 appends the safe label to the defense-result text.
			contenText += getStatusText(scanInfo.verdict.result);
			
			Intent intent = new Intent(context , AntiScanMainActivity.class);
			NotificationHelper.showNotification(context,title,contenText,intent);
		}
		
		private void showDangerDialog(AppScanInfo scanInfo) {
			Log.d("AntiScanInstallDefense","notify show danger dialog");
			// The broadcast carries only the package name, in the packageName extra.
			Intent refreshIntent = new Intent("jp.velberia.kmsplus.install.danger");
			refreshIntent.putExtra("packageName",scanInfo.packageName);
			context.sendBroadcast(refreshIntent);
			
		}

		/**
		 * Opens the database for this single insert and closes it again. actiontype is always 1,
		 * sate takes the verdict result, and actiontime gets its default.
		 */
		private void logDefenseAction(AppScanInfo verdict) {
			DefenseLogDbHelper dbHelper = new DefenseLogDbHelper(context, "anti_scan_db", null, 2);
    		SQLiteDatabase db = dbHelper.getWritableDatabase();
    		ContentValues values = new ContentValues();
    		values.put("packagename",verdict.packageName);
    		values.put("actiontype", 1);
    		
    		values.put("appName", verdict.appName);
    		values.put("sate", verdict.verdict.result);
    		
    		// insert returns -1 when the row can't be written; the id is only logged.
    		long id = db.insert("defenselog", null, values);
    		db.close();
			
    		Log.d("db",verdict.packageName+ " insert "+String.valueOf(id));
			
		}
		
		public void scanInBackground (String packageName) {
			new StringWorkerThread(this, packageName).start();
			
		}
		
		/**
		 * Runs on the caller's thread, so it blocks while hashing and querying.
		 */
		public  void scanPackage(String packageName){
			PackageManager pm = context.getPackageManager();
			AppScanInfo scanInfo = new AppScanInfo();
			try {
				ApplicationInfo appInfo = null;
				// Drops the first eight characters of the argument before the lookup, so callers
				// must pass the name behind an eight-character prefix.
				String packName = packageName.substring(8);
				appInfo = pm.getApplicationInfo(packName, 0);
				scanInfo.appName = pm.getApplicationLabel(appInfo).toString();
				
				scanInfo.packageName = appInfo.packageName;
				scanInfo.filePath = appInfo.sourceDir;
				scanInfo.icon = appInfo.loadIcon(pm);
				scanInfo.installed = true;
				
			} catch (PackageManager.NameNotFoundException e) {
				
				// A package that isn't installed returns before any verdict or log entry.
				return ;
			}
			
			boolean isConnected = AntiScanUtils.isNetworkAvailable(context);
			boolean enableCloudQuery = AppPreferences.getInstance(context).isSupported();
			// This path sets only result, to 3 or 2, and never sets the operator.
			if (isConnected && enableCloudQuery) {
				
				scanInfo.verdict = new ScanVerdict();
				String md5 = MalwareCloudQuery.CalcSignMd5(scanInfo.filePath);
				CloudApkInfo cloudInfo = MalwareCloudQuery.doCloudQuery(scanInfo.packageName, md5, context);
				// A null reply is treated as clean, the same as a non-virus answer.
				if(cloudInfo != null && cloudInfo.IsVirus()){
					AppLogAlarms.incrementDetectTimes(context);
					scanInfo.verdict.result = 3;
					showDangerDialog(scanInfo);
				} else {
					scanInfo.verdict.result = 2;
					notifyInstallResult(scanInfo);
				}
				
			} else {
				// Only result 3 gets an uninstall operator, and only results 3 and 2 produce
				// feedback for the user.
				scanInfo.verdict = scanManager.scanFile(scanInfo.filePath);
				if (scanInfo.verdict.result == 3) {
					AppLogAlarms.incrementDetectTimes(context);
					scanInfo.verdict.operator = PsOperatorType.ePSOperator_UnInstall;
					showDangerDialog(scanInfo);
				} else if(scanInfo.verdict.result == 2) {
					notifyInstallResult(scanInfo);
				}
			}
			// Each check that passed the package lookup is logged whatever its result, and the
			// local scanner is released afterwards, on the cloud path as well.
			logDefenseAction(scanInfo);
			scanManager.release();
			
		}

}
