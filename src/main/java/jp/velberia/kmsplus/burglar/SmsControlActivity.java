/*
 * Lists the SMS control commands as green HTML text and wires a send button to
 * SendControlCodeClick. Four entries come from formatSmsItem; the unlock entry is written out in
 * full.
 */
package jp.velberia.kmsplus.burglar;

import android.os.Bundle;
import android.text.Html;
import android.widget.Button;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

import jp.velberia.kmsplus.BaseActivity;

public class SmsControlActivity extends BaseActivity {
    /**
     * Produces "title:<br>" followed by a green "keyword#password-label". For "ロック", the green
     * part reads ロック# followed by the burglar_password string.
     */
    private String formatSmsItem(int itemTitle, String content) {
        return getString(itemTitle) + ":<br><font color=\"#32CD32\">" + content + "#"
                + getString(R.string.burglar_password) + "</font>";
    }

    private void initViews() {

        TextView smsControlCode = (TextView) findViewById(R.id.sms_control_code);
        // Html.fromHtml turns the line breaks and font colour tags into styled text for the
        // TextView.
        smsControlCode.setText(Html.fromHtml(buildControlText()));

        Button btnSendSms = (Button) findViewById(R.id.send_sms);
        btnSendSms.setOnClickListener(new SendControlCodeClick(this));
    }

    /**
     * Entries are separated by two <br> tags, and the last one has none after it. The unlock line
     * is a literal because it names the unlock password rather than the burglar_password label.
     */
    private String buildControlText() {
        String text = "";

        StringBuffer htmlText = new StringBuffer();
        String lockSmsText = formatSmsItem(R.string.burglar_phone_lock, "ロック");
        htmlText.append(lockSmsText).append("<br><br>");

        htmlText.append("画面解除:<br><font color=\"#32CD32\">解除#解除パスワード</font>")
                .append("<br><br>");

        String alarmSmsText = formatSmsItem(R.string.burglar_phone_alarm_sound, "アラーム");
        htmlText.append(alarmSmsText).append("<br><br>");

        String locationSmsText = formatSmsItem(R.string.burglar_phone_location_find, "位置");
        htmlText.append(locationSmsText).append("<br><br>");

        String wipeSmsText = formatSmsItem(R.string.burglar_phone_data_delete, "削除");
        htmlText.append(wipeSmsText);

        text = htmlText.toString();

        return text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitleRes(R.string.burglar_sms_control_code);
        setContentLayoutId(R.layout.activity_sms_control);
        super.onCreate(savedInstanceState);
        initViews();
    }

}
