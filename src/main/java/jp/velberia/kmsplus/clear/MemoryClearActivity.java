/*
 * Lists background processes with their memory use and kills the checked ones. onCreate builds the
 * list and starts a MemoryScanTask that reports through the static scanHandler. onScanStart,
 * showScanning and onScanFinished are the scan's UI steps, and after scanning the one-key button
 * gets a MemoryClearClickListener. killSelectedProcesses kills each checked package through
 * ActivityManager, removes its row, logs the freed memory with AppLogAlarms and shows a summary
 * with a close button. processes backs the adapter, so every change to it is followed by
 * notifyDataSetChanged.
 */
package jp.velberia.kmsplus.clear;

import android.app.ActivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import jp.velberia.kmsplus.AppLogAlarms;
import jp.velberia.kmsplus.BaseActivity;
import jp.velberia.kmsplus.anti.ContactViewBinder;

public class MemoryClearActivity extends BaseActivity {

    /**
     * Rows for the adapter, each a HashMap with keys such as title, checked, packagename and
     * memsize. showScanning prepends rows and removeProcess deletes them.
     */
    List processes;
    /**
     * processCount and totalMemory are the scan totals shown by onScanFinished, and
     * killSelectedProcesses subtracts what it freed from them.
     */
    int processCount;
    float totalMemory;
    private SimpleAdapter adapter;

    /**
     * Set to true in onPause, and package-visible so other classes in this package can read it.
     */
    boolean paused = false;
    private MemoryScanTask scanTask;
    /**
     * One handler is shared by every instance, so sendProgress puts this activity in the message
     * map alongside the numbers.
     */
    private static final Handler scanHandler = new MemoryClearHandler();

    /**
     * Formats a line such as "…:2 …:3.00 MB", where killedMemory is already in MB. It then
     * switches the button to close the screen and empties the list, including rows that were left
     * unchecked.
     */
    private void showResult(int killedProcesses, float killedMemory) {
        String memStr = String.format("%s:%d %s:%.2f MB",
                getString(R.string.delete_background_process), Integer.valueOf(killedProcesses),
                getString(R.string.release_memory), Float.valueOf(killedMemory));
        ((TextView) findViewById(R.id.activity_memory_clear_tip)).setText(memStr);
        Button clear = (Button) findViewById(R.id.activity_memory_clear_onekey);
        clear.setText(R.string.phone_clear_finish);
        clear.setOnClickListener(new CloseClickListener(this));
        processes.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Packs total, progress and this activity into a map and sends it as message code 2 on the
     * given handler.
     */
    final void sendProgress(Handler handler, int total, int progress) {
        HashMap result = new HashMap();
        result.put("total", Integer.valueOf(total));
        result.put("progress", Integer.valueOf(progress));
        result.put("activity", this);
        handler.sendMessage(Message.obtain(handler, 2, result));
    }

    /**
     * Inserts the new row at index 0, so rows appear newest first until onScanFinished sorts them.
     */
    void showScanning(HashMap data) {
        String processName = (String) data.get("title");

        TextView text = (TextView) findViewById(R.id.activity_memory_clear_tip);
        String tip = getString(R.string.anti_scan_starting);
        text.setText(String.format("%s:%s", tip, processName));
        processes.add(0, data);
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the removed process name in the tip line, then drops the row. List.remove(Object)
     * matches the map by equals.
     */
    private void removeProcess(HashMap data) {
        String processName = (String) data.get("title");

        TextView text = (TextView) findViewById(R.id.activity_memory_clear_tip);
        String tip = getString(R.string.anti_scan_starting);
        text.setText(String.format("%s:%s", tip, processName));
        processes.remove(data);
        adapter.notifyDataSetChanged();
    }

    /**
     * Sets the maximum before the progress each time, so the bar follows whatever total the sender
     * reports.
     */
    void updateProgress(HashMap info) {
        int total = ((Integer) info.get("total")).intValue();
        int progress = ((Integer) info.get("progress")).intValue();
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.activity_memory_clear_progressbar);
        progressBar.setMax(total);
        progressBar.setProgress(progress);
    }

    private void bindHeader() {
        processes = new ArrayList();
        adapter = new MemoryListAdapter(this,
                getBaseContext(), processes,
                R.layout.layout_li_mtt_mbt_rcheckbox, new String[]{"icon", "title", "detail"},
                new int[]{
                        R.id.layout_li_mtt_mbt_rcheckbox_limage,
                        R.id.layout_li_mtt_mbt_rcheckbox_mttext,
                        R.id.layout_li_mtt_mbt_rcheckbox_mbtext});
        adapter.setViewBinder(new ContactViewBinder());

        ListView processList = (ListView) findViewById(R.id.activity_memory_clear_apps);
        processList.setAdapter(adapter);
        processList.setSelector(R.drawable.list_corner_shape);

        // Scanning starts as soon as the list exists, and the task gets this activity, the base
        // context and the shared handler.
        scanTask = new MemoryScanTask(this, getBaseContext(), scanHandler);
        scanTask.execute(new Void[0]);
    }

    /**
     * While scanning, the button has no listener, so it cannot start a kill, and the list is
     * emptied for the new scan.
     */
    final void onScanStart() {
        findViewById(R.id.activity_memory_clear).setVisibility(View.VISIBLE);
        Button clear = (Button) findViewById(R.id.activity_memory_clear_onekey);
        clear.setText(R.string.phone_clear_scanning);
        clear.setOnClickListener(null);
        showProgressBar();
        processes.clear();
    }

    final void onScanFinished() {
        String memoryStr = String.format("%s:%d %s:%.2f MB",
                getString(R.string.background_process_num), Integer.valueOf(processCount),
                getString(R.string.used_mem_size), Float.valueOf(totalMemory));
        ((TextView) findViewById(R.id.activity_memory_clear_tip)).setText(memoryStr);
        // The list is sorted with MemorySizeComparator only when it has rows.
        if (!processes.isEmpty()) {
            Collections.sort(processes, new MemorySizeComparator(this));
        }
        adapter.notifyDataSetChanged();
        Button clear = (Button) findViewById(R.id.activity_memory_clear_onekey);
        clear.setText(R.string.phone_clear_onekey);
        clear.setOnClickListener(new MemoryClearClickListener(this));
        hideProgressBar();
    }

    private void showProgressBar() {
        ProgressBar pb = ((ProgressBar) findViewById(R.id.activity_memory_clear_progressbar));
        // A maximum of 0 resets the bar, and updateProgress sets the real maximum later.
        pb.setMax(0);
        pb.setProgress(0);
        pb.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        ((ProgressBar) findViewById(R.id.activity_memory_clear_progressbar)).setVisibility(View.GONE);
    }

    final void killSelectedProcesses() {
        int killedProcesses = 0;
        float killedMemory = 0.0F;
        long normalMemory = 0L;
        showProgressBar();
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // total is the row count taken before any removal. It serves both as the loop bound and as
        // the progress maximum.
        int total = adapter.getCount();
        // The loop runs over a copy because removeProcess deletes from processes. Indexing the
        // live list would skip the entry after each removed one.
        ArrayList processesCopy = new ArrayList(processes);
        for (int i = 0; i < total; ++i) {
            HashMap process = (HashMap) processesCopy.get(i);
            if (((Boolean) process.get("checked")).booleanValue()) {
                String packageName = (String) process.get("packagename");
                try {
                    am.killBackgroundProcesses(packageName);
                    // memsize is summed twice: as a float for the MB figure shown and as a long
                    // for the cleaned-space log. The totals change only when
                    // killBackgroundProcesses did not throw.
                    killedMemory += ((Long) process.get("memsize")).floatValue();
                    normalMemory += (Long) process.get("memsize");
                    removeProcess(process);
                    ++killedProcesses;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Progress is sent for every checked row, even when its kill failed, with the row
                // index as the position.
                sendProgress(scanHandler, total, i);
            }
        }
        // With two killed rows of memsize 2048 and 1024, normalMemory is 3072, this records 3072 *
        // 1024 = 3145728, and killedMemory becomes 3072 / 1024 = 3.00 MB.
        AppLogAlarms.addCleanedSpace(this, normalMemory * 1024);
        killedMemory = killedMemory / 1024.0F;
        // Keeps the scan totals in step with what is left.
        processCount -= killedProcesses;
        totalMemory -= killedMemory;
        showResult(killedProcesses, killedMemory);
        hideProgressBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitleRes(R.string.phone_clear_memory);
        setContentLayoutId(R.layout.activity_memory_clear);
        super.onCreate(savedInstanceState);
        bindHeader();
    }

    @Override
    protected void onPause() {
        // Only flags the pause; the scan task is not cancelled here.
        super.onPause();
        paused = true;
    }
}
