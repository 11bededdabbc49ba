/*
 * Handles the third clear stage, tagged "item" 2. For each package the scanner reports, it posts a
 * "clearing" detail, asks the handler to clear browser data, clears the search histories directly,
 * and then asks the handler to clear the clipboard. Completion posts the finish text and a final
 * progress message. Progress goes out as message 2, and the runner's cancelled flag decides
 * whether scanning continues.
 */
package jp.velberia.kmsplus.clear;

import android.os.Handler;
import android.os.Message;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.HashMap;

class SystemCleanCallback extends AppScanner {
    final ClearTaskRunner owner;
    private Handler handler;

    public SystemCleanCallback(ClearTaskRunner runner, Handler updateHandler) {
        owner = runner;
        handler = updateHandler;
    }

    @Override
    protected void onScanCompleted() {
        HashMap<String,Object> map = new HashMap();
        map.put("item",2);
        map.put("activity",owner.activity);
        
        map.put("detail", owner.activity.getString(R.string.phone_clear_finish));
        handler.sendMessage(Message.obtain(handler,1, map));
        shouldContinue(0,0);
    }

    @Override
    public void onPackageFound(String name,String extra) {
        HashMap<String,Object> map = new HashMap();
        map.put("item",2);
        map.put("activity",owner.activity);
        
        map.put("detail", owner.activity.getString(R.string.phone_clearing)+":"+name);
        handler.sendMessage(Message.obtain(handler,1, map));
        
        // The detail map is reused for messages 4 and 3, where PhoneClearHandler reads only its
        // activity. An exception from either search cleaner skips the clipboard request.
        try {
            handler.sendMessage(Message.obtain(handler,4, map));
            new GoogleEarthSearchCleaner(owner.activity).clearSearchHistory();
            new PlayStoreSearchCleaner(owner.activity).clearPlayStoreHistory();
            handler.sendMessage(Message.obtain(handler,3, map));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean shouldContinue(int maxProgress, int curProgress) {
        HashMap<String,Object> map = new HashMap();
        map.put("item",2);
        map.put("activity",owner.activity);
        
        map.put("maxProgress",maxProgress);
        map.put("curProgress",curProgress);
        handler.sendMessage(Message.obtain(handler,2, map));
        return !owner.cancelled;
    }       
}
