/*
 * Reports the cache-cleaning stage of a clear run by turning scanner events into messages on the
 * UI handler. Each item found adds its cache size to a running total and posts a "clearing"
 * detail. When the scan completes, it posts a finish detail with the formatted total, records the
 * cleaned space, and sends a final progress message. Every message carries "item" 1 and the owning
 * activity, so the receiver can route it to the second row.
 */
package jp.velberia.kmsplus.clear;

import android.os.Handler;
import android.os.Message;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.HashMap;

import jp.velberia.kmsplus.AppLogAlarms;

class CacheCleanCallback extends AppScanner {
    final ClearTaskRunner owner;
    private Handler handler;
    /**
     * Sum of cacheSize over every item found; nothing here resets it between runs.
     */
    private long totalSize;

    public CacheCleanCallback(ClearTaskRunner runner,Handler updateHandler) {
        owner = runner;
        handler = updateHandler;
    }
    
    /**
     * Sizes above 1048576 use MB and all others use KB, both to two decimals; for example, 1572864
     * gives "1.50 MB" and exactly 1048576 gives "1024.00 KB".
     */
    protected String formatSize(long size) {
        return size > 1048576L ? String.format("%.2f MB", new Float((float)size / 1024.0f / 1024.0f)): String.format("%.2f KB", new Float((float)size / 1024.0f));
    }
    
    @Override
    protected void onScanCompleted() {
        HashMap<String,Object> map = new HashMap();
        map.put("item",1);
        map.put("activity",owner.activity);
        
        map.put("detail", owner.activity.getString(R.string.app_clear_finish) + formatSize(this.totalSize));
        handler.sendMessage(Message.obtain(handler,1, map));
        AppLogAlarms.addCleanedSpace(owner.activity,totalSize);
        // Sends a 0/0 progress message to close out this stage; the returned continue flag is
        // ignored.
        shouldContinue(0,0);
    }
    
    @Override
    protected void onProcessFound(ScanItem scanItem) {
        HashMap<String,Object> map = new HashMap();
        map.put("item",1);
        map.put("activity",owner.activity);

        map.put("detail",owner.activity.getString(R.string.phone_clearing)+":"+scanItem.label);
        totalSize += scanItem.cacheSize;
        handler.sendMessage(Message.obtain(handler,1, map));
    }
    
    @Override
    protected boolean shouldContinue(int maxProgress,int curProgress) {
        HashMap<String,Object> map = new HashMap();
        map.put("item",1);
        map.put("activity",owner.activity);
            
        map.put("maxProgress",maxProgress);
        map.put("curProgress",curProgress);
        handler.sendMessage(Message.obtain(handler,2,map));
        return !owner.cancelled;
    }
}
