/*
 * Builds the scan settings screen from two lists. The first holds two switch items with ids 1 and
 * 2. The second holds a schedule header item with id 1 and items 2 and 3, which are registered as
 * the header's children and are also added as rows of their own. Each list gets its own click
 * listener type.
 */
package jp.velberia.kmsplus.anti;

import android.os.Bundle;

import com.ikingsoftjp.mguardprooem9.R;

import jp.velberia.kmsplus.BaseActivity;
import jp.velberia.kmsplus.CornerListView;

public class AntiScanSettingActivity extends BaseActivity {

    private void bindHeader() {
        SettingAdapter adapter;
        adapter = new SettingAdapter(this);
        SwitchSettingItem item = new SwitchSettingItem(this, R.string.open_defense,
                1);
        adapter.addItem(item);
        item = new SwitchSettingItem(this, R.string.scan_all_file,
                2);
        adapter.addItem(item);

        CornerListView aListView = (CornerListView) findViewById(R.id.listview1);
        aListView.setAdapter(adapter);
        aListView.setOnItemClickListener(new SettingItemClickListener(this));

        // A fresh adapter is made for the second list; the first list keeps its own.
        adapter = new SettingAdapter(this);
        ScheduleSettingItem headerItem = new ScheduleSettingItem(this,
                1);
        adapter.addItem(headerItem);

        ScheduleSettingItem childItem = new ScheduleSettingItem(this,
                2);
        // The child is linked to the header and also added to the adapter, so it shows as its own
        // row while staying reachable from the header.
        headerItem.addChild(childItem);
        adapter.addItem(childItem);

        childItem = new ScheduleSettingItem(this, 3);
        headerItem.addChild(childItem);
        adapter.addItem(childItem);

        aListView = (CornerListView) findViewById(R.id.listview2);
        aListView.setAdapter(adapter);
        aListView.setOnItemClickListener(new SettingItemClickListenerAlt(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitleRes(R.string.anti_scan_setting);
        setContentLayoutId(R.layout.activity_anti_scan_setting);
        super.onCreate(savedInstanceState);

        bindHeader();
    }

}
