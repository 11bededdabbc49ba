/*
 * Turns each running process reported by the scanner into a row map for the memory screen. Each
 * row is posted to the handler as message 1 and also kept in a local list. Every row starts
 * checked. Overall memory and process count are stored on the activity with each item. Progress is
 * forwarded through the activity, and the scan is told to stop once the activity is paused.
 */
package jp.velberia.kmsplus.clear;

import android.os.Handler;
import android.os.Message;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.velberia.kmsplus.anti.AntiScanUtils;

class MemoryScanCallback extends AppScanner {
    final MemoryClearActivity activity;
    private Handler handler;
    private List items;

    public MemoryScanCallback(MemoryClearActivity memoryActivity,Handler updateHandler, MemoryScanTask task) {
        activity = memoryActivity;
        handler = updateHandler;
        items = new ArrayList();
    }

    @Override
    protected void onItemProgress(ScanItem scanItem,int totalMemory, int processCount) {
    
        HashMap<String,Object> map = new HashMap<String,Object>();
        map.put("icon",scanItem.icon);
        map.put("title", scanItem.label);
        map.put("packagename", scanItem.packageName);
        map.put("checked", true);
        map.put("memsize", scanItem.processMemory);

        // processMemory is divided by 1024 and rounded to two places; for example, 20480 becomes
        // 20.0 and appears in the detail as ":20.0MB".
        Float memMb = AntiScanUtils.roundFloat((float)scanItem.processMemory / 1024.0f, 2);
        
        map.put("detail",activity.getString(R.string.phone_use_memory)+":"+memMb.toString()+"MB");
        map.put("activity",activity);
        // Overwritten on every item, so the activity holds the values from the latest report.
        activity.totalMemory = AntiScanUtils.roundFloat((float)totalMemory / 1024.0f, 2);
        activity.processCount = processCount;
        handler.sendMessage(Message.obtain(handler,1, map));
        items.add(map);
    }

    @Override
    protected boolean shouldContinue(int maxProgress, int curProgress) {
        activity.sendProgress(handler, maxProgress, curProgress);
        return !activity.paused;
    }
    
}
