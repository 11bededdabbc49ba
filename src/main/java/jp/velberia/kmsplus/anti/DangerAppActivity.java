/*
 * Lists the dangerous apps recorded in ScanRecordStore. onCreate takes the store and shows
 * loading, and bindHeader wires the adapter and starts DangerAppRefreshThread. loadDangerApps
 * walks the records under the map's lock and turns each into a row. Rows go to the handler in
 * batches with what 1, or what 2 when nothing is left to send, and records that are already
 * resolved or unreadable are removed afterwards. addDangerApps appends a batch to the list the
 * adapter shows. The paused flag, set in onPause, stops a running walk, and onActivityResult with
 * request 0 marks the selected row uninstalled once its file is gone.
 */
package jp.velberia.kmsplus.anti;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.ikingsoftjp.mguardprooem9.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.velberia.kmsplus.BaseActivity;
import jp.velberia.kmsplus.ColoredText;

@SuppressLint("HandlerLeak")
public class DangerAppActivity extends BaseActivity {
    /**
     * The row whose result is awaited in onActivityResult; it is used there as the adapter index.
     */
    int selectedPosition;
    ListView listView;
    ScanRecordStore dataManager;
    SimpleAdapter adapter;

    /**
     * The same list object the adapter displays, so appending to it and then notifying updates the
     * view.
     */
    private List list;

    private Handler handler = new DangerAppHandler(this);

    /**
     * Cleared when loadDangerApps starts and set by onPause; the loop checks it before each
     * record.
     */
    private boolean paused;

    /**
     * Returns 0 when an APK record cannot be parsed, so no row is made. It returns 1 for records
     * already uninstalled or deleted, which are shown and then dropped from the store, and 2 for
     * records to keep. An installed record whose package has disappeared has its verdict changed
     * to UnInstalled on the record itself, so it then takes the result 1 branch.
     */
    private int fillAppItem(HashMap<String, Object> item, AppScanInfo data) {
        int result = 1;
        item.put("filepath", data.filePath);
        if (data.installed) {
            if (!isInstalled(data.packageName)) {
                data.verdict.operator = PsOperatorType.ePSOperator_UnInstalled;
            }
            item.put("state", getString(R.string.installed_process));
            item.put("AppIcon", getInstalledAppIcon(data.packageName));
            item.put("AppName", getAppName(data.packageName));
        } else {
            item.put("state", getString(R.string.apk_file));
            ApplicationInfo ai = getArchiveAppInfo(data.filePath);
            if (ai == null) {
                return 0;
            } else {
                item.put("AppIcon", getAppIcon(ai));
                item.put("AppName", getAppLabel(ai));
            }
        }

        // Any operator not listed here keeps the row with no "AppOperator" text.
        if (data.verdict.operator == PsOperatorType.ePSOperator_UnInstall) {
            item.put(
                    "AppOperator",
                    new ColoredText(getString(R.string.uninstall_danger_app),
                            getResources().getColor(R.color.danger)));
            result = 2;
        } else if (data.verdict.operator == PsOperatorType.ePSOperator_Delete) {
            item.put(
                    "AppOperator",
                    new ColoredText(getString(R.string.delete_danger_app),
                            getResources().getColor(R.color.danger)));
            result = 2;
        } else if (data.verdict.operator == PsOperatorType.ePSOperator_UnInstalled) {
            item.put(
                    "AppOperator",
                    new ColoredText(getString(R.string.uninstalled_danger_app),
                            getResources().getColor(R.color.normal)));
            result = 1;
        } else if (data.verdict.operator == PsOperatorType.ePSOperator_Deleted) {
            item.put(
                    "AppOperator",
                    new ColoredText(getString(R.string.deleted_danger_app),
                            getResources().getColor(R.color.normal)));
            result = 1;
        } else {
            result = 2;
        }
        return result;
    }

    /**
     * Any failure getting the label falls back to the package name.
     */
    private String getAppLabel(ApplicationInfo ai) {
        String label = null;
        try {
            label = getPackageManager().getApplicationLabel(ai).toString();
        } catch (Exception ex) {
            label = ai.packageName;
        }

        return label;
    }

    @SuppressWarnings("unchecked")
    void addDangerApps(List l) {
        list.addAll(l);
        adapter.notifyDataSetChanged();
    }

    private Drawable getAppIcon(ApplicationInfo ai) {
        Drawable icon = null;
        icon = ai.loadIcon(getPackageManager());
        return icon;
    }

    private boolean isInstalled(String packageName) {
        boolean result = false;
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            result = true;
        } catch (PackageManager.NameNotFoundException e) {
            result = false;
        }
        return result;
    }

    /**
     * sourceDir and publicSourceDir point at the archive so that loadIcon and getApplicationLabel
     * read resources from the APK file. A null result means the file could not be parsed.
     */
    private ApplicationInfo getArchiveAppInfo(String archive) {
        ApplicationInfo result = null;
        PackageInfo packageInfo = getPackageManager().getPackageArchiveInfo(
                archive, PackageManager.GET_ACTIVITIES);

        if (packageInfo == null) {
            result = null;
        } else {
            packageInfo.applicationInfo.sourceDir = archive;
            packageInfo.applicationInfo.publicSourceDir = archive;
            result = packageInfo.applicationInfo;
        }
        return result;
    }

    /**
     * Falls back to the package name when the package is not found.
     */
    private String getAppName(String packageName) {
        String appName = packageName;

        try {
            appName = getPackageManager()
                    .getApplicationLabel(
                            getPackageManager().getApplicationInfo(
                                    packageName,
                                    PackageManager.GET_META_DATA)).toString();
        } catch (PackageManager.NameNotFoundException e) {
        }

        return appName;
    }

    private void bindHeader() {
        listView = (ListView) findViewById(R.id.danger_app_listview);
        list = new ArrayList();
        adapter = new SimpleAdapter(this, list,
                R.layout.layout_li_mtt_mbt_rt_ri, new String[] {
                        "AppIcon", "AppName", "state", "AppOperator" },

                new int[] { R.id.image1, R.id.text1, R.id.text2, R.id.text3 });

        adapter.setViewBinder(new ContactViewBinder());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new DangerAppItemClickListener(this));

        new DangerAppRefreshThread(this).start();
    }

    /**
     * Falls back to the system default app icon when the package is not found.
     */
    private Drawable getInstalledAppIcon(String packageName) {

        Drawable icon = null;

        try {
            PackageManager pm = getPackageManager();
            icon = pm.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            icon = getResources().getDrawable(android.R.drawable.sym_def_app_icon);
        }
        return icon;
    }

    @SuppressWarnings("unchecked")
    final void loadDangerApps() {
        paused = false;
        // The walk holds the records map's own lock, so other code synchronizing on the same map
        // waits until it ends.
        Map<String, AppScanInfo> scanRecords = dataManager.getRecords();

        synchronized (scanRecords) {
            List obsoleteFiles = new ArrayList<String>();
            List tempList = null;
            for (Iterator i = scanRecords.keySet().iterator(); i.hasNext();) {
                // After a pause, the records handled so far are still pruned and their rows still
                // sent below.
                if (paused)
                    break;

                if (tempList == null)
                    tempList = new ArrayList();

                String key = (String) i.next();
                AppScanInfo data = scanRecords.get(key);
                HashMap<String, Object> item = new HashMap<String, Object>();

                int result = fillAppItem(item, data);
                if (result == 0) {
                    obsoleteFiles.add(data.filePath);
                    continue;
                } else if (result == 1) {
                    obsoleteFiles.add(data.filePath);
                }

                tempList.add(item);

                // A batch is sent once it holds 11 rows, and a new list starts for the next rows.
                // For example, 25 kept records go out as 11, 11 and then 3, and the final 3 are
                // sent with what 1, not what 2.
                if (tempList.size() > 10) {
                    handler.sendMessage(Message.obtain(handler, 1, tempList));
                    tempList = null;
                }
            }
            // Records with result 0 or 1 are removed only after the walk, so the map is not
            // changed while it is being iterated.
            dataManager.removeRecords(obsoleteFiles);
            // what 2 is sent only when no rows are left over, which includes the case of no
            // records at all.
            if (tempList == null || tempList.size() == 0)
                handler.sendMessage(Message.obtain(handler, 2, null));
            else
                handler.sendMessage(Message.obtain(handler, 1, tempList));

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request 0 reads the selected row's "filepath", looks up its record and, if that file no
        // longer exists, relabels the row as uninstalled and removes the record.
        if (requestCode == 0) {
            @SuppressWarnings("unchecked")
            HashMap<String, Object> item = (HashMap<String, Object>) adapter
                    .getItem(selectedPosition);
            String path = (String) item.get("filepath");
            AppScanInfo record = (AppScanInfo) dataManager.getRecords().get(path);
            File file = new File(record.filePath);

            if (!file.exists()) {
                item.put(
                        "AppOperator",
                        new ColoredText(
                                getString(R.string.uninstalled_danger_app),
                                getResources().getColor(R.color.normal)));
                adapter.notifyDataSetChanged();

                dataManager.removeRecord(record.filePath);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitleRes(R.string.danger_app_list_title);
        setContentLayoutId(R.layout.activity_anti_scan_danger_app);
        super.onCreate(savedInstanceState);
        dataManager = ScanRecordStore.getInstance(getApplicationContext());
        showLoading();
        bindHeader();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

}
