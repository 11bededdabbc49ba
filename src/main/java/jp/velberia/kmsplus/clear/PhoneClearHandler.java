/*
 * Routes clear-run messages to the main clear screen on the handler's thread. Code 1 updates a
 * row's detail and code 2 its progress. Code 3 clears the clipboard and code 4 clears browser
 * data, both on this thread. The activity is always taken from the map's "activity" entry.
 */
package jp.velberia.kmsplus.clear;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

class PhoneClearHandler extends Handler {
    
    @Override
    public void handleMessage(Message msg) {
        HashMap<String,Object> map = (HashMap<String,Object>)msg.obj;
        PhoneClearMainActivity activity = (PhoneClearMainActivity)map.get("activity");
        switch(msg.what) {
        case 1:
            activity.updateDetail(map);
            break;
        case 2:
            activity.updateProgressItem(map);
            break;
        case 3:
            new ClipboardCleaner(activity).clear();
            break;
        case 4:
            new BrowserHistoryCleaner(activity).clearBrowserData();
            break;
        }
        super.handleMessage(msg);
    }
    
}
