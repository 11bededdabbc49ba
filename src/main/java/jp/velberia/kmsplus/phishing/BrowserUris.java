/*
 * Picks the content URI used to read browser bookmarks or history on the device, keeping all its
 * state in static fields. getBookmarksUri checks three entries of BROWSER_PACKAGES in a fixed
 * order through findPackage. For two of them it asks resolveUri whether the vendor provider
 * answers before using it. When none is installed it falls back to Browser.BOOKMARKS_URI.
 */
package jp.velberia.kmsplus.phishing;

import android.content.ContentProviderClient;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Browser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BrowserUris {
    private static final String[] BROWSER_PACKAGES = new String[] { "com.android.chrome", "com.android.browser", "com.sec.android.app.sbrowser", "com.google.android.browser", "com.htc.sense.browser", "com.asus.browser" };
    private static List browserList = new ArrayList();
    private static String defaultBrowserPackage = "com.android.browser";
    public static final Uri CHROME_BOOKMARKS_URI = Uri.parse("content://com.android.chrome.browser/bookmarks");
    public static final Uri CHROME_HISTORY_URI = Uri.parse("content://com.android.chrome.browser/history");
    public static final Uri BOOKMARKS_URI = Browser.BOOKMARKS_URI;
    public static final Uri MIUI_HISTORY_URI = Uri.parse("content://com.miui.browser/history");
    
    public static final Uri SBROWSER_HISTORY_URI = Uri.parse("content://com.sec.android.app.sbrowser.browser/history");
    public static final Uri HTC_HISTORY_URI = Uri.parse("content://com.htc.sense.browser/history");
    public static final Uri ASUS_HISTORY_URI = Uri.parse("content://com.asus.browser/history");
    
    private static Uri defaultHistoryUri = BrowserUris.BOOKMARKS_URI;
    
    private static final Uri SBROWSER_SEARCHES_URI = Uri.parse("content://com.sec.android.app.sbrowser.browser/searches");
    private static Uri searchesUri = Browser.SEARCHES_URI;
    
    private static String cachedVersion = "0";
    
    /**
     * Static fields initialize in textual order, so defaultBrowserPackage is already set and the
     * third entry is "com.android.browser" when this array is built.
     */
    private static final String[] CHROME_PACKAGES = new String[] { "com.android.chrome", "com.ksmobile.cb", getDefaultBrowser() };
    private static final List CHROME_PACKAGE_LIST = Arrays.asList(CHROME_PACKAGES);
    
    public static String chromeMainActivity = "com.android.chrome.Main";
    public static String chromeMainActivityAlt = "com.google.android.apps.chrome.Main";
    private static boolean initialized = false;
    
    /**
     * Returns null instead of throwing when context or packageName is null or the lookup fails,
     * such as for a package that is not installed, so callers read null as "not installed".
     */
    private static PackageInfo findPackage(Context context, String packageName) {
        PackageInfo info = null;
        if (context != null && packageName != null) {
            try {
                PackageManager packageManager = context.getPackageManager();
                info = packageManager.getPackageInfo(packageName, PackageManager.GET_GIDS);
            } catch (Exception e) {
            }
        }
        return info;
    }
    
    public static Uri getBookmarksUri(Context context) {
        // The order sets priority. If the packages at indexes 2 and 4 are both installed, index 2
        // wins and SBROWSER_HISTORY_URI is returned without any provider probe.
        String[] browsers = new String[] { BROWSER_PACKAGES[2], BROWSER_PACKAGES[4], BROWSER_PACKAGES[5] };
        for (String browser : browsers) {
            PackageInfo info = findPackage(context, browser);
            if (info != null) {
                if (browser.equals(BROWSER_PACKAGES[2])) {
                    return SBROWSER_HISTORY_URI;
                }
                if (browser.equals(BROWSER_PACKAGES[4])) {
                    return resolveUri(context, HTC_HISTORY_URI, BOOKMARKS_URI);
                }
                if (browser.equals(BROWSER_PACKAGES[5])) {
                    return resolveUri(context, ASUS_HISTORY_URI, BOOKMARKS_URI);
                }
            }
        }
        // Reached when none of the three is found, which includes a null context, since
        // findPackage then returns null each time.
        return BOOKMARKS_URI;
    }
    
    // Returns checkUri if its provider answers a query, otherwise defaultUri.
    private static Uri resolveUri(Context context, Uri checkUri, Uri defaultUri) {
        ContentProviderClient client = null;
        Cursor cursor = null;
        try {
            client = ContentProviderCompat.acquireClient(context.getContentResolver(), checkUri);
            // Any exception is caught and leaves cursor null, which selects defaultUri. That
            // includes the NullPointerException thrown here if acquireClient yields no client.
            cursor = client.query(checkUri, null, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (client != null) {
                client.release();
            }
        }
        // The cursor is already closed, and only whether query returned one matters, so a provider
        // that answers with zero rows still counts.
        if (cursor != null) {
            return checkUri;
        }
        return defaultUri;
    }
    
    public static String getDefaultBrowser() {
        return defaultBrowserPackage;
    }
}
