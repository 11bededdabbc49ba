/*
 * Settings screen showing three switch rows (service, SIM-change SMS, SIM-change lock screen) and
 * a change-phone row in a CornerListView. The list and its adapter are rebuilt each time the
 * window gains focus. Returning from another activity or pausing only notifies the adapter so the
 * rows redraw from current state. showPasswordDialog lets list handlers open a password prompt
 * with a callback.
 */
package jp.velberia.kmsplus.burglar;

import android.content.Intent;
import android.os.Bundle;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.ArrayList;
import java.util.List;

import jp.velberia.kmsplus.BaseActivity;
import jp.velberia.kmsplus.CornerListView;

public class BurglarSettingActivity extends BaseActivity {
    /**
     * Package-visible and not passed to the adapter here. The adapter only receives this activity.
     */
    List items;
    private SettingItemAdapter adapter;

    /**
     * Each call allocates a new list and adapter and re-attaches them. The integers 1 to 3 are
     * what tell the three switch rows apart.
     */
    private void initList() {
        items = new ArrayList();
        items.add(new SwitchSettingItem(this, getBaseContext(), R.string.burglar_service, 1));
        items.add(new SwitchSettingItem(this, getBaseContext(), R.string.sim_change_sms_notification,
                2));
        items.add(new SwitchSettingItem(
                this, getBaseContext(), R.string.sim_change_lock_screen, 3));

        items.add(new ChangePhoneItem(this, getBaseContext()));

        adapter = new SettingItemAdapter(this);
        CornerListView listView = (CornerListView) findViewById(R.id.listview1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SettingItemClickListener(this));
    }

    private void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Used by the item handlers. The callback is run by ConfirmResult when the dialog is
     * dismissed.
     */
    protected void showPasswordDialog(
            DismissCallback callback)
    {
        ConfirmResult dlg = new ConfirmResult(this, R.layout.layout_enter_password_dialog);
        dlg.setCallback(callback);
        dlg.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Redraws the rows after any child activity returns, whatever the request or result code.
        refreshList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitleRes(R.string.phone_burglar_setting);
        setContentLayoutId(R.layout.activity_anti_scan_setting);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Called on every focus gain, for example after a dialog closes. The list is therefore
        // rebuilt from scratch, not just refreshed.
        if (hasFocus) {
            initList();
        }
    }
}
