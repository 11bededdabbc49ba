/*
 * Clears the platform browser's history and then its saved searches through the given context's
 * ContentResolver. Each call has its own try block, so a failure in the first is logged under tag
 * "test" and the second still runs.
 */
package jp.velberia.kmsplus.clear;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Browser;
import android.util.Log;

class BrowserHistoryCleaner {
    Context context;

    public BrowserHistoryCleaner(Context context1) {
        context = context1;
    }

    public void clearBrowserData() {
        ContentResolver contentresolver = context.getContentResolver();
        try {
            Browser.clearHistory(contentresolver);
        }
        catch(Exception exception) {
            Log.e("test", exception.toString());
        }
        try {
            Browser.clearSearches(contentresolver);
        }
        catch(Exception exception) {
            Log.e("test", exception.toString());
        }
    }
}
