/*
 * Handles the first clear stage. For each running process the scanner reports, it asks the
 * activity manager to kill that package's background processes, counts the kill, adds its memory,
 * and posts a "clearing" detail tagged "item" 0. On completion it posts either the kill count and
 * freed memory or a healthy message, records the freed amount, and sends a final progress message.
 * Progress goes out as message 2, and the runner's cancelled flag decides whether scanning
 * continues.
 */
package jp.velberia.kmsplus.clear;

import android.os.Handler;
import android.os.Message;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.velberia.kmsplus.AppLogAlarms;
import jp.velberia.kmsplus.anti.AntiScanUtils;

class ProcessKillCallback extends AppScanner {
    final ClearTaskRunner owner;
    private List items;
    private Handler handler;
    private int killedCount = 0;
    /**
     * Sum of processMemory over killed items; it is multiplied by 1024 when recorded as cleaned
     * space.
     */
    private long releasedKb = 0;

    public ProcessKillCallback(ClearTaskRunner runner,Handler updateHandler) {
        owner = runner;
        handler = updateHandler;
        items = new ArrayList();
    }
    
    @Override
    protected void onScanCompleted() {
        HashMap<String,Object> map = new HashMap();
        map.put("item",0);
        map.put("activity",owner.activity);
        
        // Zero means no kill added any memory, so the healthy message replaces the figures.
        if (0L != releasedKb) {
            // For example, 3 kills totalling 51200 show count 3 and 50.0MB, and 52428800 is
            // recorded.
            map.put("detail", owner.activity.getString(R.string.delete_background_process) + ":" + killedCount + " " + owner.activity.getString(R.string.release_memory) +":"+AntiScanUtils.roundFloat((float)releasedKb / 1024.0f, 2)+"MB");
            AppLogAlarms.addCleanedSpace(owner.activity,(releasedKb * 1024));
        } else {
            map.put("detail", owner.activity.getString(R.string.memory_clear_healthy));
        }
        handler.sendMessage(Message.obtain(handler,1, map));
        shouldContinue(0,0);
    }

    @Override
    protected void onItemProgress(ScanItem scanItem,int totalMemory, int processCount) {
        // If the kill call throws, the counters and the message are skipped, so only successful
        // calls are counted.
        try
        {
            owner.activityManager.killBackgroundProcesses(scanItem.packageName);
            killedCount += 1;
            releasedKb += scanItem.processMemory;
            HashMap<String,Object> map = new HashMap();
            map.put("item",0);
            map.put("activity",owner.activity);

            map.put("detail", owner.activity.getString(R.string.phone_clearing)+":"+scanItem.label);
            handler.sendMessage(Message.obtain(handler, 1, map));
        } catch (Exception e) {
        }
    }

    @Override
    protected boolean shouldContinue(int maxProgress, int curProgress) {
        HashMap<String,Object> map = new HashMap();
        map.put("item",0);
        map.put("activity",owner.activity);
        
        map.put("maxProgress",maxProgress);
        map.put("curProgress",curProgress);
        handler.sendMessage(Message.obtain(handler,2, map));
        return !owner.cancelled;
    }
}
