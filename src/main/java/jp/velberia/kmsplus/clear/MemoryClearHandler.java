/*
 * Dispatches scan messages to the memory screen on the handler's thread. Code 1 shows a scanned
 * row and code 2 updates progress, both using the activity and data in the message map; other
 * codes do nothing here.
 */
package jp.velberia.kmsplus.clear;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

class MemoryClearHandler extends Handler {
    
    @Override
    public void handleMessage(Message msg) {
        HashMap<String,Object> data = (HashMap<String,Object>)msg.obj;
        MemoryClearActivity activity = (MemoryClearActivity)data.get("activity");
        switch(msg.what) {
        case 1:
            activity.showScanning(data);
            break;
        case 2:
            activity.updateProgress(data);
            break;
        }
        super.handleMessage(msg);
    }
}
