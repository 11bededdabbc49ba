/*
 * Applies scan messages to PackageManagerActivity on the handler's thread. Code 0 carries a found
 * ScanAppInfo that is added to the list and counted. Code 1 carries the path being scanned, for
 * the status line. Code 2 marks completion and shows the totals.
 */
package jp.velberia.kmsplus.appManager;

import android.os.Handler;
import android.os.Message;

import com.ikingsoftjp.mguardprooem9.R;

import jp.velberia.kmsplus.anti.ScanAppInfo;

class ScanMessageHandler extends Handler
{

    final PackageManagerActivity activity;

    ScanMessageHandler(PackageManagerActivity packagemanageractivity)
    {
        super();
        activity = packagemanageractivity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        case 0:
            ScanAppInfo ap = (ScanAppInfo) msg.obj;
            PackageManagerActivity.addScannedPackage(activity, ap);
            activity.packageCount++;
            // The running total is kept in ap.size units and divided only when the summary is
            // shown.
            activity.totalSize += ap.size;
            break;

        case 1:
            String path = (String) msg.obj;
            activity.statusText.setText(String.format(activity.getString(R.string.strPackageManagerScanning), path));
            break;

        case 2:
            // The total is divided by 0x100000 (1,048,576), so a total of 5,242,880 is shown as
            // 5.0 in the completed text.
            activity.statusText.setText(String.format(activity.getString(R.string.strPackageManagerScanCompleted), activity.packageCount, Double.valueOf((double) activity.totalSize / (double) 0x100000)));
            break;
        }
    }
}
