/*
 * Shows four history rows with checkboxes, all checked at start, and clears the checked ones. The
 * one-key button starts ClearHistoryTask, which calls clearSelectedApps off the UI thread. That
 * method posts per-row and progress messages to the handler field, whose messages are handled on
 * the activity's main thread. When at least one row was cleared, onClearFinished turns the button
 * into a close button. The order of rows in appList decides which cleaner runs for each row, so
 * bindHeader and the switch in clearSelectedApps must stay aligned.
 */
package jp.velberia.kmsplus.clear;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.ArrayList;
import java.util.HashMap;

import jp.velberia.kmsplus.BaseActivity;
import jp.velberia.kmsplus.anti.ContactViewBinder;

public class HistoryShitClearActivity extends BaseActivity {

    /**
     * Created when the activity is constructed, so it handles messages on the main thread while
     * clearSelectedApps posts to it from the worker.
     */
    Handler handler = new ClearMessageHandler(this);
    private SimpleAdapter adapter;
    /**
     * A raw list of HashMaps with the keys icon, checked, title and cleared. The adapter shows it,
     * and the worker thread reads and changes the checked and cleared entries.
     */
    private ArrayList appList;

    /**
     * Runs on ClearHistoryTask's worker thread and returns how many rows were checked, where 0
     * means nothing was done.
     */
    int clearSelectedApps(Handler progressUpdate) {
        int num = 0;
        for (HashMap app : (ArrayList<HashMap>) appList) {
            if ((Boolean) app.get("checked")) {
                ++num;
            }
        }

        // With nothing checked, this posts message code 5 with 0 and returns 0, so onPostExecute
        // skips onClearFinished.
        if (num == 0) {
            handler.sendMessage(Message.obtain(progressUpdate, 5, Integer.valueOf(0)));
            return 0;
        }

        int max = appList.size();
        for (int i = 0; i < max; ++i) {
            HashMap app = (HashMap) appList.get(i);
            app.put("cleared", true);
            if ((Boolean) app.get("checked")) {
                app.put("checked", false);

                // Code 1 carries the row map itself and is sent before that row's work.
                progressUpdate.sendMessage(Message.obtain(progressUpdate, 1, app));
                try {
                    // The row index picks the work: 0 posts code 4, 1 runs
                    // GoogleEarthSearchCleaner, 2 runs PlayStoreSearchCleaner, and 3 posts code 3.
                    // This follows the order of addItem calls in bindHeader.
                    switch (i + 600) {
                        case 600:
                            handler.sendMessage(Message.obtain(progressUpdate, 4, null));
                            break;

                        case 601:
                            new GoogleEarthSearchCleaner(getBaseContext()).clearSearchHistory();
                            break;

                        case 602:
                            new PlayStoreSearchCleaner(getBaseContext()).clearPlayStoreHistory();
                            break;

                        case 603:
                            handler.sendMessage(Message.obtain(progressUpdate, 3, null));
                            break;

                        default:
                            break;
                    }
                } catch (Exception e) {
                    // A failing cleaner is only logged, so later rows still run and this row still
                    // gets its progress step.
                    e.printStackTrace();
                }

                // Code 2 carries 100 / num per cleared row, so with three rows checked each step
                // is 33 because of integer division.
                handler.sendMessage(Message.obtain(progressUpdate, 2, Integer.valueOf(100 / num)));
            }
        }
        // A final code 2 with 100 follows, even though three steps of 33 only added up to 99.
        handler.sendMessage(Message.obtain(progressUpdate, 2, Integer.valueOf(100)));
        return num;
    }

    private static String earthPackage = "com.google.earth";
    private static String marketPackage = "com.android.vending";
    private static String browserPackage = "com.android.browser";

    /**
     * New rows start checked and not cleared, so by default one tap clears all four.
     */
    private void addItem(ArrayList appList, Drawable icon, int nameRes) {
        HashMap app = new HashMap();
        app.put("icon", icon);
        app.put("checked", true);
        app.put("title", getString(nameRes));
        app.put("cleared", false);
        appList.add(app);
    }

    final void onClearStart() {
    }

    void updateTip(HashMap app) {
        ((TextView) findViewById(R.id.activity_history_shit_clear_tip)).setText(
                new StringBuilder(String.valueOf(getString(R.string.phone_clearing))).append(":")
                        .append((String) app.get("title")).toString());
        adapter.notifyDataSetChanged();
    }

    final void advanceProgress(int progress) {
        ((ProgressBar) findViewById(R.id.activity_history_shit_clear_progressbar)).incrementProgressBy(
                progress);
    }

    /**
     * Falls back to the app's ic_launcher when PackageManager throws, for example because the
     * package is not installed.
     */
    private Drawable loadAppIcon(String pkgName) {
        PackageManager pm = getPackageManager();
        Drawable icon;
        try {
            icon = pm.getApplicationIcon(pkgName);
        } catch (Exception ex) {
            icon = getResources().getDrawable(R.drawable.ic_launcher);
        }
        return icon;
    }

    /**
     * Runs only after at least one row was cleared. It sets the finished text, swaps the button to
     * HistoryClearCloseListener so the next tap closes the screen, and hides the progress bar.
     */
    final void onClearFinished() {
        ((TextView) findViewById(R.id.activity_history_shit_clear_tip)).setText(
                getString(R.string.phone_clear_finish));
        Button clearButton = ((Button) findViewById(R.id.activity_history_shit_clear_onekey));
        clearButton.setText(R.string.phone_clear_finish);
        clearButton.setOnClickListener(new HistoryClearCloseListener(this));
        findViewById(R.id.activity_history_shit_clear_progressbar).setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitleRes(R.string.phone_clear_history);
        setContentLayoutId(R.layout.activity_history_shit_clear);
        super.onCreate(savedInstanceState);
        bindHeader();
    }

    /**
     * Builds the four rows in the order that clearSelectedApps relies on. It binds icon and title
     * through HistoryClearAdapter with a ContactViewBinder and arms the one-key button with
     * HistoryClearStartListener.
     */
    private void bindHeader() {
        appList = new ArrayList();
        Drawable icon;
        addItem(appList, loadAppIcon(browserPackage), R.string.browser_history);
        addItem(appList, loadAppIcon(earthPackage), R.string.gmail_search_history);
        addItem(appList, loadAppIcon(marketPackage), R.string.googl_market_search_history);
        icon = loadAppIcon("");
        addItem(appList, icon, R.string.clipboard_history);
        adapter = new HistoryClearAdapter(this, getBaseContext(), appList,
                R.layout.layout_limage_mtext_rcheckbox, new String[]{"icon", "title"}, new int[]{
                R.id.layout_limage_mtext_rcheckbox_limage,
                R.id.layout_limage_mtext_rcheckbox_mttext});
        adapter.setViewBinder(new ContactViewBinder());
        ListView clearApps = (ListView) findViewById(R.id.activity_history_shit_clear_apps);
        clearApps.setAdapter(adapter);
        Button clearButton = (Button) findViewById(R.id.activity_history_shit_clear_onekey);
        clearButton.setOnClickListener(new HistoryClearStartListener(this));
    }
}
