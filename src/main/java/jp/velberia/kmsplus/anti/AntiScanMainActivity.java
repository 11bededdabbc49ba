/*
 * Runs an app scan and shows its progress and outcome. A click on the scan button toggles: it
 * stops when the scanner is not ready or a scan task is still live, and otherwise starts. Starting
 * uses AppScanner, which reports through the handler, when the network is up, and ScanTask when it
 * is not. The two result rows, summary at index 0 and defense log at index 1, are refreshed by the
 * ScanUiCallback stored under "Tag" in each row map. Counts come from the scanner's cloud store.
 * Gaining window focus refreshes the view and starts a scan when no files have been counted, and
 * onPause saves the count and stops everything.
 */
package jp.velberia.kmsplus.anti;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.velberia.kmsplus.AppVariant;
import jp.velberia.kmsplus.BaseActivity;
import jp.velberia.kmsplus.CornerListView;

public class AntiScanMainActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Created in initAdapters as a MainHandler and passed to AppScanner, which posts its scan
     * messages through it.
     */
    Handler handler;
    protected ActivityScanManager scanner;
    private ImageView spinIcon;
    private ImageView appIcon;
    private TextView buttonText;
    private TextView countText;

    private TextView infoText;
    private AppScanner scanTask;
    private SimpleAdapter resultAdapter;

    /**
     * A null icon falls back to the launcher icon. On the first call the button text is swapped
     * for the app icon and the count, and later calls only replace their contents.
     */
    private void updateScanItem(Drawable icon, String count, String info) {

        if (icon == null) {
            icon = getResources().getDrawable(R.drawable.ic_launcher);
        }

        if (appIcon.getVisibility() != View.VISIBLE) {
            appIcon.setVisibility(View.VISIBLE);
            countText.setVisibility(View.VISIBLE);
            buttonText.setVisibility(View.INVISIBLE);
        }
        appIcon.setImageDrawable(icon);
        countText.setText(count);
        infoText.setText(info);
    }

    /**
     * The row is refreshed first, and then the text is shown as arg2/arg1. For example, arg2 3 and
     * arg1 40 give "3/40". A null payload changes only the row.
     */
    void handleProgressMessage(Message msg) {
        showResultItem(0);
        AppScanInfo info = (AppScanInfo) msg.obj;
        if (info != null) {
            updateScanItem(info.icon,
                    String.format("%d/%d", msg.arg2, msg.arg1), info.appName);
        }
    }

    /**
     * Reads the keys "appIcon", "Count" and "AppName" from the message map. Unlike
     * handleProgressMessage, the row is refreshed after the view is updated. A null map is
     * ignored.
     */
    void handleAppMessage(Message msg) {
        @SuppressWarnings("unchecked")
        HashMap<String, Object> data = (HashMap<String, Object>) msg.obj;
        if (data != null) {
            Drawable icon = (Drawable) data.get("appIcon");
            String count = (String) data.get("Count");
            String info = (String) data.get("AppName");
            updateScanItem(icon, count, info);
            showResultItem(0);
        }
    }

    private void setButtonTextColor(int color) {
        buttonText.setTextColor(getResources().getColor(color));
        infoText.setTextColor(getResources().getColor(color));
    }

    /**
     * Index 0 is the summary row and index 1 the defense log row, in the order initAdapters adds
     * them. The row's "Tag" callback refills the map, and the adapter is then told to redraw.
     */
    private void showResultItem(int index) {
        @SuppressWarnings("unchecked")
        HashMap<String, Object> item = (HashMap<String, Object>) resultAdapter
                .getItem(index);
        ((ScanUiCallback) item.get("Tag")).showDialog(this, item);
        resultAdapter.notifyDataSetChanged();
    }

    private boolean hasNoScanResults() {
        return getScanCount() == 0;
    }

    /**
     * scanTask is assigned only by startScanService, so a ScanTask started offline counts as
     * running only through scanner.getReady().
     */
    private boolean needsScanStop() {

        return !scanner.getReady()
                || (scanTask != null && !scanTask.isCancelled());
    }

    final void showScanDialog() {
        new NoNetworkDialog(this).show();
    }

    /**
     * The spinner and colour are set before the scan path is chosen, so both paths start with the
     * same visual state.
     */
    private void startScan() {
        showSpinner();
        setButtonTextColor(R.color.inverse);

        if (AntiScanUtils.isNetworkAvailable(this)) {
            startScanService();
        } else {
            startAsyncScan();
        }
    }

    /**
     * The spinner is hidden, then the scanner is cancelled and its database flushed, then any
     * AppScanner task is cancelled.
     */
    private void stopScan() {
        hideSpinner();
        releaseScanner();
        cancelScanTask();
    }

    private void startAsyncScan() {
        new ScanTask(this).execute();
    }

    private void startScanService() {
        scanTask = new AppScanner(this, handler);
        scanTask.startScan();
    }

    private void cancelScanTask() {
        if (scanTask != null)
            scanTask.cancel();
    }

    private void releaseScanner() {
        if (scanner != null) {
            scanner.cancelScan();
            scanner.flushDatabase();
        }
    }

    /**
     * The handler and scanner must exist before the rows are built, because ScanSummaryItem takes
     * the scanner. The list is sized for its two rows.
     */
    private void initAdapters() {
        handler = new MainHandler(this);

        scanner = new ActivityScanManager(this, this);

        List<Map<String, Object>> resultList = new ArrayList<Map<String, Object>>(
                2);
        resultAdapter = new SimpleAdapter(this, resultList,
                R.layout.layout_ltext_rtext_rimage, new String[] { "Desc",
                        "Info", "Goto" }, new int[] {
                        R.id.layout_ltext_rtext_rimage_ltext,
                        R.id.layout_ltext_rtext_rimage_rtext,
                        R.id.layout_ltext_rtext_rimage_rimage });

        // The callback fills the empty map before it is added, so the adapter never sees an
        // unfilled row.
        HashMap<String, Object> summaryInfo = new HashMap<String, Object>();
        new ScanSummaryItem(scanner).showDialog(this, summaryInfo);
        resultList.add(summaryInfo);

        HashMap<String, Object> defenseLogInfo = new HashMap<String, Object>();
        new DefenseLogInfoProvider().showDialog(this, defenseLogInfo);
        resultList.add(defenseLogInfo);

        resultAdapter.setViewBinder(new ContactViewBinder());
        CornerListView listView = (CornerListView) findViewById(R.id.anti_scan_result_listview);
        listView.setAdapter(resultAdapter);
        listView.setOnItemClickListener(new ItemClickListener(this));

        ImageView scanButton = (ImageView) findViewById(R.id.anti_scan_result_scanbutton);
        scanButton.setOnClickListener(this);
        // The button background is decoded with a 150 by 150 size request.
        scanButton.setImageBitmap(AntiScanUtils.decodeSampledBitmap(
                getBaseContext(), R.drawable.anti_scan_btn_bg_normal_new, 150,
                150));
        scanButton.setVisibility(View.VISIBLE);

        scanButton.setOnTouchListener(new ButtonTouchListener(this));

        // Offline users are told once at setup; scanning will then go through ScanTask.
        if (!AntiScanUtils.isNetworkAvailable(this))
            showScanDialog();
    }

    private void findScanViews() {
        spinIcon = (ImageView) findViewById(R.id.anti_scan_result_spin_icon);
        spinIcon.setImageBitmap(AntiScanUtils.decodeSampledBitmap(
                getBaseContext(), R.drawable.anti_scan_btn_item_new, 150, 150));
        appIcon = (ImageView) findViewById(R.id.anti_scan_result_scanapp_icon);
        buttonText = (TextView) findViewById(R.id.anti_scan_result_scanbutton_text);
        infoText = (TextView) findViewById(R.id.anti_scan_result_scan_info);
        countText = (TextView) findViewById(R.id.anti_scan_result_scan_count);
    }

    private void hideSpinner() {
        spinIcon.clearAnimation();
        spinIcon.setVisibility(View.INVISIBLE);
    }

    private void showSpinner() {
        Animation rotateAnim = AnimationUtils.loadAnimation(getBaseContext(),
                R.drawable.spin_rotate_left);
        spinIcon.setVisibility(View.VISIBLE);
        spinIcon.startAnimation(rotateAnim);
    }

    final boolean hasDangerousApps() {
        return bindHeader() != 0;
    }

    /**
     * Everything except the row 1 refresh runs only when at least one file has been counted. The
     * info line joins the file count and the danger count, e.g. 120 files and 2 records give
     * "<files label>120,<danger label>2", and 2 also selects the danger text and colour. The
     * defense log row is refreshed in every case.
     */
    final void refreshScanResult() {

        if (getScanCount() != 0) {
            hideSpinner();

            appIcon.setVisibility(View.INVISIBLE);
            countText.setVisibility(View.INVISIBLE);
            infoText.setText(String.format("%s%d,%s%d",
                    getString(R.string.scan_file_count), getScanCount(),
                    getString(R.string.find_danger_count), bindHeader()));

            if (hasDangerousApps()) {

                if (AppVariant.isVariant216())
                    buttonText.setText("Bad");
                else
                    buttonText.setText(R.string.app_danger);

                setButtonTextColor(R.color.danger);
            } else {

                if (AppVariant.isVariant216())
                    buttonText.setText("Great");
                else
                    buttonText.setText(R.string.app_safe);

                setButtonTextColor(R.color.inverse);
            }

            buttonText.setVisibility(View.VISIBLE);
            if (getScanCount() != 0)
                showResultItem(0);
        }

        showResultItem(1);
    }

    /**
     * The record count of the cloud store, used here as the number of dangerous apps.
     */
    int bindHeader() {
        return scanner.getCloudStore().getRecordCount();
    }

    /**
     * The scanned file count, which onPause persists through saveFileCount.
     */
    int getScanCount() {
        return scanner.getCloudStore().getFileCount();
    }

    @Override
    public void onClick(View view) {

        if (needsScanStop())
            stopScan();
        else
            startScan();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitleRes(R.string.anti_scan);
        setContentLayoutId(R.layout.activity_anti_scan_main);
        setSettingClickListener(new SettingClickListener(this));
        super.onCreate(savedInstanceState);

        findScanViews();
        initAdapters();
    }

    /**
     * The file count is saved before stopScan cancels the scanner and flushes its database.
     */
    @Override
    protected void onPause() {
        super.onPause();
        scanner.getCloudStore().saveFileCount();
        stopScan();
    }

    /**
     * Focus is regained repeatedly, for example after a dialog closes. Each time the view is
     * refreshed, and a scan starts automatically whenever the file count is still zero.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            refreshScanResult();
            if (hasNoScanResults())
                startScan();
        }
    }

}
