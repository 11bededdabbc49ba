/*
 * Scans installed applications other than this one with a local file scanner, queues verdict-1
 * results for a batched cloud query when allowed, and records verdict-3 packages in a shared
 * ScanRecordStore. startScan drives the loop, calling scanPackage and then the onPackageScanned
 * hook for each package. When deep scan is on, it hands off to ApkScanCallback with the same
 * counter and cloud batch, then calls onScanFinish and releases the file scanner. Subclasses
 * override the two hooks to report progress, and cancelScan sets a flag that the loop checks after
 * each package. scheduleScan is separate: it sets or cancels the repeating alarm aimed at
 * ScheduleScanReceiver.
 */
package jp.velberia.kmsplus.anti;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jp.velberia.kmsplus.AppPreferences;

public class AntiScanManager {
    /**
     * Singleton store taken from the application context; it is reset at the start of each scan
     * and receives the records whose verdict result is 3.
     */
    ScanRecordStore cloudStore;

    protected Context context;

    private FileHashScanner scanDatabase;

    /**
     * Counts failed cloud batches and is never reset in this class, so after three failures this
     * manager queues nothing more for the cloud.
     */
    private int cloudErrorCount;

    /**
     * Volatile so that a write from cancelScan on another thread is seen by the loop, which reads
     * it after each package.
     */
    volatile Boolean stopRequested = false;

    /**
     * False while startScan runs, so a second call returns false instead of starting an
     * overlapping scan.
     */
    private Boolean ready = true;

    public AntiScanManager(Context context) {
        this.context = context;

        scanDatabase = FileHashScanner.getInstance(context);
        cloudStore = ScanRecordStore.getInstance(context.
                getApplicationContext());
    }
    
    public static void scheduleScan(Context context) {
        Intent intent = new Intent(context, ScheduleScanReceiver.class);
        int mode = AppPreferences.getInstance(context).getScheduleScanMode();
        int date = 0;
        long time = 0;
        int interval = 1;
        
        // Mode 2 turns scheduling off. Mode 0 is weekly and mode 1 is daily; any other mode
        // returns without touching the alarm.
        if (2 == mode) {
            AntiScanUtils.cancelAlarm(context, "jp.velberia.kmsplus.schedule_scan", intent);
        }
        // start schedule scan
        else {
            AppPreferences appPreferences = AppPreferences.getInstance(context);
            date = appPreferences.getScheduleScanDate();
            time = appPreferences.getScheduleScanTime();
            
            // Only the hour and minute of the stored time are used, read in the default time zone;
            // the day comes from today's calendar.
            Date mDate = new Date(time);
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, mDate.getHours());
            calendar.set(Calendar.MINUTE, mDate.getMinutes());
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            switch(mode) {
                // repeat weekly
                case 0:
                    interval = 7;
                    // Moves the target to the stored weekday within the current calendar week,
                    // which may already be in the past.
                    calendar.set(Calendar.DAY_OF_WEEK, date);
                    break;
                // repeat daily
                case 1:
                    break;
                default:
                    return;
            }
            
            Calendar current = Calendar.getInstance();
            // A target that has already passed moves forward one interval, so daily 08:00 set at
            // 09:30 becomes 08:00 tomorrow.
            if (calendar.getTimeInMillis() < current.getTimeInMillis()) {
                calendar.add(Calendar.DAY_OF_YEAR, interval);
            }
            
            // The period is interval days in milliseconds: 86,400,000 for daily and 604,800,000
            // for weekly, which still fits in an int.
            AntiScanUtils.registerRepeatingAlarm(context, "jp.velberia.kmsplus.schedule_scan", calendar.getTimeInMillis(),
                    interval * 24 * 3600 * 1000, intent);
        }
    }

    /**
     * Walks a batch after queryCloud and stores each entry whose holder value is non-negative and
     * whose verdict result is 3; every other entry is only logged. Each item is cast to
     * ScanResultHolder, so the list must hold nothing else, and a null list does nothing.
     */
    private void reportCloudResults(List results) {
        if (results != null) {
            for (Object obj : results) {
                ScanResultHolder holder = (ScanResultHolder) obj;
                int nRet = holder.getValue();
                int virusState = holder.getResult().verdict.result;
                if (nRet >= 0 && (virusState == 3)) {
                    Log.e("AntiScanManager", String.format(
                            "cloud find virus, package:%s, err:%d, state:%d",
                            holder.getResult().packageName, nRet, virusState));
                    cloudStore.addRecord(holder.getResult().filePath,
                            holder.getResult());
                } else {
                    Log.d("AntiScanManager", String.format(
                            "cloud, package:%s, err:%d, state:%d",
                            holder.getResult().packageName, nRet, virusState));
                }
            }
        }
    }

    public void onScanFinish() {

    }

    public void onPackageScanned(AppScanInfo result, int index, int total) {
    }

    /**
     * Sets result.verdict from the file scanner, chooses uninstall or delete for result 3 based on
     * installed, and records it. A verdict of 1 is queued only when external storage and cloud
     * scan are both enabled and fewer than three batches have failed. In this method the batch is
     * sent only when it reaches ten entries; it is then reported and cleared even if the query
     * failed. pm is not read here.
     */
    protected void scanPackage(AppScanInfo result, PackageManager pm,
            boolean isSupportExternalStorage, boolean supportCloudScan,
            CloudScanClient cloud, List<ScanResultHolder> toCloud) {
        result.verdict = scanDatabase.scanFile(result.filePath);

        if (result.verdict.result == 3) {
            if (result.installed) {
                result.verdict.operator = PsOperatorType.ePSOperator_UnInstall;
            } else {
                result.verdict.operator = PsOperatorType.ePSOperator_Delete;
            }
        }

        if (result.verdict.result == 3) {
            cloudStore.addRecord(result.filePath, result);
        } else if (result.verdict.result == 1 && isSupportExternalStorage
                && supportCloudScan && cloudErrorCount < 3) {

            ScanResultHolder request = new ScanResultHolder();
            request.setResult(result);

            toCloud.add(request);

            if (toCloud.size() == 10) {
                boolean result_result = cloud.queryCloud(toCloud);
                reportCloudResults(toCloud);
                if (!result_result) {
                    Log.e("AntiScanManager", "cloud err");
                    cloudErrorCount++;
                }
                toCloud.clear();
            }
        }

        Log.i("AntiScanLog ->", String.format("%s %s", result.appName,
                result.verdict.result));
    }

    /**
     * 病毒应用扫描
     */
    public Boolean startScan() {
        // Returns false without scanning while another scan is in progress.
        if (!ready) {
            return false;
        }

        // Waits once, for up to 5 seconds, and gives up if the scanner is still missing.
        if (scanDatabase == null) {
            waitBriefly();
        }

        if (scanDatabase == null) {
            return false;
        }

        // Cleared before each run so that an earlier cancel does not stop this one.
        stopRequested = false;

        // Clears the previous run's store state before this run adds to it through
        // incrementFileCount and addRecord.
        cloudStore.reset();

        ready = false;

        List<ApplicationInfo> apps = context.getPackageManager().
                getInstalledApplications(0);

        PackageManager pm = context.getPackageManager();

        int i = 0, total = apps.size();

        // Assumes this package is in the list, so with 120 apps the progress runs from 1/119 to
        // 119/119.
        if (total > 1)
            total -= 1; // exclude this app itself

        CloudScanClient cloud = new CloudScanClient();
        List<ScanResultHolder> toCloud = new ArrayList<ScanResultHolder>();

        boolean supportCloudScan = AppPreferences
                .getInstance(context).isSupported();

        for (ApplicationInfo info : apps) {
            AppScanInfo result = new AppScanInfo();

            // exclude Anti-Virus itself
            if (info.packageName.equals(context.getPackageName()))
                continue;

            // i counts only scanned packages, so it stays in step with total.
            i++;
            cloudStore.incrementFileCount();
            try {
                result.appName = pm.getApplicationLabel(info).toString();
            } catch (Exception ex) {
                result.appName = info.packageName;
            }

            result.filePath = info.sourceDir;
            result.packageName = info.packageName;
            result.icon = info.loadIcon(pm);
            result.installed = true;

            scanPackage(result, pm, false,
                    supportCloudScan, cloud, toCloud);

            onPackageScanned(result, i, total);

            // Checked after the callback, so a cancel still lets the current package finish.
            if (stopRequested) {
                break;
            }
        }

        AppPreferences prefs = AppPreferences
                .getInstance(context);

        // Deep Scan
        if (prefs.isDeepScan()) {
            // The deep scan continues from counter i and shares both cloud and the pending toCloud
            // batch.
            new ApkScanCallback(this, pm, i, false,
                    supportCloudScan, total, cloud, toCloud).scan();
        }

        if (!stopRequested) {
        }

        // onScanFinish runs whether or not the scan was cancelled, and before ready is set back to
        // true.
        onScanFinish();

        ready = true;
        // Releases the file scanner after every completed run.
        flushDatabase();

        return true;
    }

    public void cancelScan() {
        stopRequested = true;
    }

    public Boolean getReady() {
        return ready;
    }

    public ScanRecordStore getCloudStore() {
        return cloudStore;
    }
    
    public void flushDatabase() {
        if (scanDatabase != null) {
            scanDatabase.release();
        }
    }
    
    /**
     * synchronized because Object.wait needs this object's monitor; it returns after 5 seconds or
     * on a notify on this instance, and ignores interrupts.
     */
    protected synchronized void waitBriefly() {
        try {
            wait(5000);
        } catch (InterruptedException e) {
        }
    }
}
