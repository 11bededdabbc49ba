package jp.velberia.kmsplus.burglar;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

import jp.velberia.kmsplus.BaseActivity;

/**
 * Explanation page of one anti-theft function: the SMS command, the explanation, an attention note
 * and a test button. Subclasses set the texts before super.onCreate.
 */
public class BurglarActionBaseActivity extends BaseActivity {
    private String smsCommand;
    private String explain;
    private String attention;

    protected void setSmsCommand(String command) {
        smsCommand = command;
    }

    protected void setExplain(String text) {
        explain = text;
    }

    protected void setAttention(String text) {
        attention = text;
    }

    /**
     * Called by the test button; pages with a test action override it.
     */
    protected void onTestButtonClick(View buttonView) {
    }

    final void onControlButtonClick(View v) {
        onTestButtonClick(v);
    }

    private void bindText(int id, String text) {
        TextView view = (TextView) findViewById(id);
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentLayoutId(R.layout.activity_burglar_action);
        super.onCreate(savedInstanceState);
        bindText(R.id.burglar_action_sms_command, smsCommand);
        bindText(R.id.burglar_action_explain, explain);
        bindText(R.id.burglar_action_attention, attention);
        findViewById(R.id.burglar_action_test_button).setOnClickListener(new ControlButtonClick(this));
    }
}
