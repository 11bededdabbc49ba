/*
 * Checks one browsed URL with the phishing lookup client on its own thread. When the first result
 * marks it as phishing, the thread records the host and the time and posts a message to the
 * observer's handler. A host reported once is not looked up again for 60 seconds. The lookup
 * client is created on first use and kept on the observer for later threads.
 */
package jp.velberia.kmsplus.phishing;

import android.os.Message;

import java.util.ArrayList;

import jp.velberia.kmsplus.AppPreferences;
import jp.velberia.kmsplus.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class UrlCheckThread extends Thread {
    String url;
    final BookmarkObserver observer;

    UrlCheckThread(BookmarkObserver observer, String url) {
        this.observer = observer;
        this.url = url;
    }

    @Override
    public void run() {
        super.run();
        try {
            AppPreferences appPreferences = AppPreferences.getInstance(observer.context);
            String lastUrl = appPreferences.getLastPhingUrl();

            // Skip the same host if it was already reported within the last minute
            if(!AppUtils.getHost(url).equals(lastUrl) || System.currentTimeMillis() - appPreferences.getLastPhingUrlTime() >= 60000) {
                if (observer.checker == null)
                    observer.checker = new PhishingQueryClient(observer.context);
                ArrayList<String> urls = new ArrayList<String>();
                urls.add(url);
                JSONArray resultSet = observer.checker.queryUrls(urls);
                if (resultSet != null && resultSet.length() > 0) {
                    // One URL was sent, so only the first result is read; "1" and "2" both count
                    // as phishing. A missing "is_fish" key throws, and the catch below absorbs it.
                    String isFish = ((JSONObject) resultSet.get(0)).getString("is_fish");
                    if (isFish.equals("2") || isFish.equals("1")) {
                        // The host is stored rather than the full URL, so the 60-second rule
                        // covers every page on that host.
                        appPreferences.setLastPhingUrl(AppUtils.getHost(url));
                        appPreferences.setLastPhingUrlTime(System.currentTimeMillis());

                        Message msg = observer.handler.obtainMessage();
                        msg.obj = url;
                        // obj carries the full URL, and what carries this observer's index in
                        // bookmarkUris.
                        msg.what = BookmarkObserver.bookmarkUris.indexOf(observer.uri);
                        observer.handler.sendMessage(msg);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
