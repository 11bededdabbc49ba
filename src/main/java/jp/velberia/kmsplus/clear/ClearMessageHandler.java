/*
 * Dispatches messages for HistoryShitClearActivity by what code. Code 1 passes a HashMap to
 * updateTip and code 2 passes an Integer to advanceProgress. Codes 3 and 4 clear the clipboard and
 * the browser data, and code 5 shows an empty-history toast. Any other code only reaches the base
 * handler.
 */
package jp.velberia.kmsplus.clear;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.HashMap;

class ClearMessageHandler extends Handler {
	
    final HistoryShitClearActivity activity;
    ClearMessageHandler(HistoryShitClearActivity activity1) {
        activity = activity1;
    }

    @Override
    public void handleMessage(Message message) {
        int what = message.what;        
        switch (what) {
		case 1:
			HashMap hashmap1 = (HashMap)message.obj;
	        activity.updateTip(hashmap1);
	        break;
        case 2:
        	// For what 2, obj must be an Integer, or the cast throws ClassCastException.
        	Integer integer = (Integer)message.obj;
            activity.advanceProgress(integer.intValue());
			break;
        case 3:
        	// Both cleaners run on this handler's thread and use the activity's base context.
        	new ClipboardCleaner(activity.getBaseContext()).clear();
			break;
        case 4:
        	new BrowserHistoryCleaner(activity.getBaseContext()).clearBrowserData();
			break;
        case 5:
        	Toast.makeText(activity.getBaseContext(), R.string.shiftHistoryEmpty, Toast.LENGTH_SHORT).show();
			break;   
		}
        
        super.handleMessage(message);
    }
}
