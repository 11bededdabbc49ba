/*
 * Builds the app log settings screen. Five setting rows go into one adapter, which is shown in a
 * CornerListView sized to fit all rows, with row clicks sent to AppLogItemClickListener.
 */
package jp.velberia.kmsplus;

import android.os.Bundle;
import android.widget.AdapterView;

import com.ikingsoftjp.mguardprooem9.R;

public class AppLogSetActivity extends BaseActivity {

    /**
     * A single listener instance, bound to this activity, handles clicks for every row.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AppLogItemClickListener(this);
    SettingsAdapter listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Title and layout ids are set before super.onCreate, and the list is built only
        // afterwards, once the layout's views can be looked up.
        setTitleRes(R.string.app_log_title);
        setContentLayoutId(R.layout.activity_app_log_set);
        super.onCreate(savedInstanceState);

        bindHeader();
    }

    private void bindListView(int resId, SettingsAdapter adapter) {
        CornerListView lv = (CornerListView) findViewById(resId);
        lv.setAdapter(adapter);
        // Called after setAdapter because it measures the adapter's rows; without an adapter it
        // does nothing.
        lv.fitHeightToContent();
        lv.setOnItemClickListener(itemClickListener);
    }

    private void bindHeader() {
        listAdapter = new SettingsAdapter(this);
        listAdapter.addItem(new SwitchItem(this,getBaseContext()));
        listAdapter.addItem(new DetectTimesItem(this, getApplicationContext()));
        listAdapter.addItem(new CleanSpaceItem(this, getApplicationContext()));
        // Two TimeSettingItem rows, told apart by the values 1 and 2.
        listAdapter.addItem(new TimeSettingItem(this, getBaseContext(), 1));
        listAdapter.addItem(new TimeSettingItem(this, getBaseContext(), 2));
        bindListView(R.id.app_log_set_listview1, listAdapter);
    }
}
