/*
 * Main screen of the phone-clear feature: a list of three entries for memory, junk files and
 * history, plus a one-key clear button. Each row is a HashMap holding a ProgressInfo, its texts
 * and icons, and the Intent for its activity. updateDetail and updateProgressItem replace fields
 * of the row at a given index, taken from an "item" entry in the info map, and then refresh the
 * adapter. showClearingState and showFinishState switch the button between a disabled clearing
 * state and a finished state, and onPause asks any loadTask to cancel.
 */
package jp.velberia.kmsplus.clear;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.ArrayList;
import java.util.HashMap;

import jp.velberia.kmsplus.BaseActivity;

public class PhoneClearMainActivity extends BaseActivity {
    private SimpleAdapter adapter;
    PhoneClearTask loadTask;
    /**
     * Static, so one PhoneClearHandler serves every instance of this screen.
     */
    static Handler updateHandler = new PhoneClearHandler();

    /**
     * Every row starts with an empty ProgressInfo (0, 0) and the arrow_right icon in the
     * right-hand slot.
     */
    private void addEntry(ArrayList items, int icon, int title, int detail, Intent activity) {
        HashMap item = new HashMap();
        item.put("progress", new ProgressInfo(this, 0, 0));
        item.put("icon", Integer.valueOf(icon));
        item.put("title", getString(title));
        item.put("detail", getString(detail));
        item.put("right", Integer.valueOf(R.drawable.arrow_right));
        item.put("intent", activity);
        items.add(item);
    }

    /**
     * info's "item" is the row index as built in initItems: 0 for memory, 1 for junk files, 2 for
     * history.
     */
    void updateDetail(HashMap info) {
        int item = ((Integer) info.get("item")).intValue();
        HashMap data = (HashMap) adapter.getItem(item);
        data.put("detail", (String) info.get("detail"));
        adapter.notifyDataSetChanged();
    }

    /**
     * Replaces the row's ProgressInfo rather than changing it, then redraws. A missing maxProgress
     * or curProgress makes the unboxing throw NullPointerException.
     */
    void updateProgressItem(HashMap info) {
        int item = ((Integer) info.get("item")).intValue();
        int maxProgress = ((Integer) info.get("maxProgress")).intValue();
        int curProgress = ((Integer) info.get("curProgress")).intValue();
        HashMap data = (HashMap) adapter.getItem(item);
        data.put("progress", new ProgressInfo(this, maxProgress, curProgress));
        adapter.notifyDataSetChanged();
    }

    /**
     * The row order here fixes the indexes used by updateDetail and updateProgressItem.
     */
    private void initItems() {
        ArrayList items = new ArrayList();
        addEntry(items, R.drawable.clean_cache_icon_pressed, R.string.phone_clear_memory, R.string.phone_clear_memory_explain,
                new Intent(getBaseContext(), MemoryClearActivity.class));
        addEntry(items, R.drawable.clean_sdcard_icon_pressed, R.string.phone_clear_shit, R.string.phone_clear_shit_explain,
                new Intent(getBaseContext(), ShitFileClearActivity.class));
        addEntry(items, R.drawable.clean_history_icon_pressed, R.string.phone_clear_history, R.string.phone_clear_history_explain,
                new Intent(getBaseContext(), HistoryShitClearActivity.class));

        adapter = new ProgressAdapter(this, getBaseContext(), items, R.layout.layout_li_mtt_mbt_ri,
                new String[]{"icon", "title", "detail", "right"}, new int[]{
                R.id.layout_li_mtt_mbt_ri_limage,
                R.id.layout_li_mtt_mbt_ri_mttext,
                R.id.layout_li_mtt_mbt_ri_mbtext,
                R.id.layout_li_mtt_mbt_ri_rimage});
        ListView mainItems = (ListView) findViewById(R.id.activity_phone_clear_main_listview);
        mainItems.setAdapter(adapter);
        mainItems.setSelector(R.drawable.list_corner_shape);
        mainItems.setOnItemClickListener(new ItemClickListener(this));
        Button onekey = (Button) findViewById(R.id.activity_phone_clear_main_button);
        onekey.setOnClickListener(new StartClearListener(this));
    }

    /**
     * Removing the listener makes the button ignore taps while clearing runs.
     */
    final void showClearingState() {
        Button clearButton = (Button) findViewById(R.id.activity_phone_clear_main_button);
        clearButton.setText(R.string.phone_clearing);
        clearButton.setOnClickListener(null);
    }

    /**
     * After clearing, the button shows the finished text and sends taps to OneKeyClearListener.
     */
    final void showFinishState() {
        Button clearButton = (Button) findViewById(R.id.activity_phone_clear_main_button);
        clearButton.setText(R.string.phone_clear_finish);
        clearButton.setOnClickListener(new OneKeyClearListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitleRes(R.string.title_activity_phone_clear_main);
        setContentLayoutId(R.layout.activity_phone_clear_main);
        super.onCreate(savedInstanceState);

        initItems();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The field is nulled after cancelling, so a second onPause skips it.
        if (loadTask != null) {
            loadTask.cancel();
            loadTask = null;
        }
    }
}
