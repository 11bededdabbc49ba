/*
 * Watches one browser history or bookmarks provider. On each change at least 250 ms after the last
 * one it reads the newest non-bookmark URL, and it hands that URL to a UrlCheckThread when it
 * differs from the last URL seen. bookmarkUris and browserPackages have six entries each, with
 * com.android.chrome at positions 1 and 5 beside the two Chrome URIs. The check thread reports a
 * hit with this observer's index in bookmarkUris as the message code.
 */
package jp.velberia.kmsplus.phishing;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

public class BookmarkObserver extends ContentObserver {
    /**
     * indexOf compares with equals, so an observer's uri must be one of these entries to get a
     * non-negative index; any other uri gives -1.
     */
    public static List bookmarkUris = Arrays.asList(BrowserUris.BOOKMARKS_URI, BrowserUris.CHROME_HISTORY_URI, BrowserUris.SBROWSER_HISTORY_URI, BrowserUris.HTC_HISTORY_URI, BrowserUris.ASUS_HISTORY_URI, BrowserUris.CHROME_BOOKMARKS_URI);
    public static List browserPackages = Arrays.asList("com.android.browser", "com.android.chrome", "com.sec.android.app.sbrowser", "com.htc.sense.browser", "com.asus.browser", "com.android.chrome");
    final String[] projection = new String[]{"url"};
    /**
     * With this filter and ordering, only non-bookmark rows are read, sorted by date, so the last
     * row is the most recent one.
     */
    final String selection = "bookmark = 0";
    final String sortOrder = "date";
    Handler handler;
    Context context;
    /**
     * Static, so every observer shares it: a URL just read by one observer is not checked again
     * when another observer reads it next.
     */
    private static String lastUrl = "";
    PhishingQueryClient checker;
    Uri uri;
    /**
     * lastChange starts at 0, so the first change always passes the 250 ms test.
     */
    private long startTime = 0, lastChange = 0;


    public BookmarkObserver(Handler h, Context c, Uri u) {
        super(h);
        this.handler = h;
        this.context = c;
        this.uri = u;
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);

        try {
            long n = System.currentTimeMillis();
            Log.i("tqest", "n:" + n);
            // Ignore changes that arrive within 250 ms of the previous one
            if ((n - lastChange) >= 250) {
                lastChange = n;
                Log.i("tqest", "pass");
                Cursor c = context.getContentResolver().query(uri, projection, selection, null, sortOrder);
                String cUrl;
                try {
                    // On an empty cursor moveToLast returns false and reading the column throws;
                    // the outer catch absorbs it, and nothing is checked.
                    c.moveToLast();
                    cUrl = c.getString(c.getColumnIndex(projection[0]));
                } finally {
                    c.close();
                }
                if (!cUrl.equals(lastUrl)) {
                    lastUrl = cUrl;
                    // The lookup runs on its own thread so that it does not block the thread that
                    // delivers change notifications.
                    Thread check = new UrlCheckThread(this, cUrl);
                    check.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
