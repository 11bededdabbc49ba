/*
 * Screen for acting on a lost phone. It lists four remote actions (lock, alarm, location, delete
 * data) through a BurglarMenuAdapter and reads the safe phone number and password typed by the
 * user. It also listens for broadcasts tied to each command's SMS. The safe number is restored
 * from the burglar_handle preferences at creation and written back on destroy when it is not
 * blank. The receiver is registered in initViews and unregistered in onDestroy, so the two stay
 * paired. Any running alarm task is stopped when the screen stops.
 */
package jp.velberia.kmsplus.burglar;

import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.ArrayList;

import jp.velberia.kmsplus.BaseActivity;
import jp.velberia.kmsplus.CornerListView;

public class BurglarHandleActivity extends BaseActivity {

    /**
     * The alarm currently playing, if any. onStop stops and drops it, while clearAlarmTask only
     * drops the reference.
     */
    BurglarAlarmTask alarmTask;

    ArrayList items = new ArrayList();

    private CornerListView listView;

    private BurglarMenuAdapter adapter;

    BurglarSession statusManager;

    /**
     * Static, so every instance shares it; each menu item is given this handler.
     */
    private static Handler handler = new HandleMessageHandler();

    private BurglarActionReceiver receiver;

    public BurglarHandleActivity() {
        // Built in the constructor so it exists before initViews registers it.
        receiver = new BurglarActionReceiver(this);
    }

    /**
     * Persists the trimmed safe number under burglar_phonenum. A blank field leaves the previously
     * saved number untouched, so clearing the field does not erase it.
     */
    private void bindHeader() {
        EditText safePhone = (EditText)findViewById(R.id.burglar_handle_safe_phone);
        String safePhoneText = safePhone.getText().toString().trim();
        if (!TextUtils.isEmpty(safePhoneText)) {
            SharedPreferences preference = getSharedPreferences("burglar_handle", MODE_PRIVATE);
            SharedPreferences.Editor editor = preference.edit();
            editor.putString("burglar_phonenum",safePhoneText);
            editor.commit();
        }
    }

    private void loadSafePhone() {
        // Fills the field with the saved number, or an empty string when none has been saved yet.
        SharedPreferences preference = getSharedPreferences("burglar_handle", MODE_PRIVATE);
        ((EditText)findViewById(R.id.burglar_handle_safe_phone)).setText(preference.getString("burglar_phonenum", ""));
    }

    private void initViews() {
        items.add(new LockHandleItem(this, getBaseContext(), handler));
        items.add(new AlarmHandleItem(this, getBaseContext(), handler));
        items.add(new LocationHandleItem(this, getBaseContext(), handler));
        items.add(new DeleteDataHandleItem(this, getBaseContext(), handler));
        adapter = new BurglarMenuAdapter(this, getBaseContext());
        adapter.setItems(items);
        listView = (CornerListView)findViewById(R.id.burglar_handle_listview);
        listView.setAdapter(adapter);
        listView.fitHeightToContent();
        Button startButton = (Button)findViewById(R.id.burglar_handle_startbutton);
        startButton.setOnClickListener(new BurglarStartClickListener(this));
        TextView attention = (TextView)findViewById(R.id.burglar_handle_attention);
        attention.setText(R.string.delete_data_attion);
        attention.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        statusManager = BurglarSession.getInstance();
        loadSafePhone();
        IntentFilter intentfilter = new IntentFilter();
        // Intent filter actions match exactly, so each string, including its Japanese command
        // word, must equal the action of the broadcast it should catch.
        intentfilter.addAction("jp.velberia.kmsplus.burglar_send_sms_ロック");
        intentfilter.addAction("jp.velberia.kmsplus.burglar_send_sms_アラーム");
        intentfilter.addAction("jp.velberia.kmsplus.burglar_send_sms_位置");
        intentfilter.addAction("jp.velberia.kmsplus.burglar_send_sms_削除");
        registerReceiver(receiver, intentfilter);
    }

    /**
     * True only when both the trimmed safe number and the trimmed password are non-empty; for
     * example, a field holding only spaces counts as empty.
     */
    final boolean hasSafePhoneAndPassword() {
        boolean flag = TextUtils.isEmpty(getSafePhone());
        boolean flag1 = false;
        if (!flag) {
            boolean flag2 = TextUtils.isEmpty(getPassword());
            flag1 = false;
            if (!flag2) {
                flag1 = true;
            }
        }
        return flag1;
    }

    final String getSafePhone() {
        // Read live from the field rather than from preferences, so unsaved edits are used.
        return ((TextView) findViewById(R.id.burglar_handle_safe_phone)).getText().toString().trim();
    }

    final String getPassword() {
        return ((TextView) findViewById(R.id.burglar_handle_password)).getText().toString().trim();
    }

    final void onStateChanged() {
    }

    final void clearAlarmTask() {
        alarmTask = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Title and layout go to the base before super.onCreate. initViews runs after it, because
        // it looks up views in that layout.
        setTitleRes(R.string.handle_burglared_phone);
        setContentLayoutId(R.layout.activity_burglar_handle);
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // The safe number is saved before the receiver is unregistered. unregisterReceiver throws
        // if the receiver was never registered.
        bindHeader();
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops and drops any running alarm as soon as the screen is no longer visible.
        if (alarmTask != null) {
            alarmTask.stop();
            alarmTask = null;
        }
    }
}
