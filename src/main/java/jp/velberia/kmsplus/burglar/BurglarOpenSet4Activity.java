/*
 * Last step of the guided setup. onCreate creates a 4-digit code and texts it to the saved safe
 * phone. The user types the code back, and a match turns anti-theft protection on. A caller from
 * "PhoneExamMainActivity" gets RESULT_OK on success. Any other caller lands on
 * BurglarMainActivity.
 */
package jp.velberia.kmsplus.burglar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ikingsoftjp.mguardprooem9.R;

import jp.velberia.kmsplus.AppUtils;
import jp.velberia.kmsplus.PhoneSafeService;
import jp.velberia.kmsplus.anti.AntiScanUtils;

public class BurglarOpenSet4Activity extends GestureBaseActivity {
    /**
     * Set on every onCreate. A recreated activity therefore sends a new SMS, and the code from the
     * earlier message stops matching.
     */
    private String verifyCode;

    /**
     * Starts PhoneSafeService, marks protection opened, stores the current SIM details and enables
     * both SIM-change reactions. These are the same writes as
     * BurglarOpenSetActivity.enableProtection, plus returning or navigating.
     */
    private void finishOpening() {
        startService(new Intent(getBaseContext(),
                PhoneSafeService.class));

        BurglarPrefs.setOpened(getBaseContext(), true);
        SimChangeHelper.saveSimInfo(getBaseContext()); // Save SIM information
        BurglarPrefs.setSimChangeLockScreen(getBaseContext(), true);
        BurglarPrefs.setSimChangeSmsNotification(getBaseContext(), true);
        if (getFrom().equals("PhoneExamMainActivity")) {
            setResult(Activity.RESULT_OK, getIntent());
            finish();
        } else {
            Intent intent = new Intent();
            intent.setClass(this, BurglarMainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void OnClickEvent(View v) {
        switch (v.getId()) {
            case R.id.open_burglar_button:
                EditText verifyCodeInput = (EditText) findViewById(R.id.et_verify_code);
                String strVerifyCode = verifyCodeInput.getText().toString().trim();

                // The trimmed input must equal the generated code exactly. With code "4721", input
                // " 4721 " passes and "472" fails.
                if (strVerifyCode.equals(verifyCode)) {
                    finishOpening();
                } else {
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.burgel_verify_code_error),
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void bindHeader() {
        super.bindHeader();
        if (getFrom().equals("PhoneExamMainActivity")) {
            setResult(Activity.RESULT_CANCELED, getIntent());
            finish();
        } else {
            // Back goes to step 3, where the safe phone number can be changed; reopening this step
            // then sends a fresh code.
            startActivity(new Intent(this, BurglarOpenSet3Activity.class));
            finish();
            overridePendingTransition(android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right);
        }

    }

    @Override
    protected void onNext() {
        super.onNext();

        // Next leaves without enabling anything. Only a matching code on the open button calls
        // finishOpening.
        if (getFrom().equals("PhoneExamMainActivity")) {
            setResult(Activity.RESULT_CANCELED, getIntent());
        }

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitleRes(R.string.burglar_set);
        setContentLayoutId(R.layout.activity_burglar_open_setting4);
        initCancelButton();
        super.onCreate(savedInstanceState);

        verifyCode = AppUtils.randomDigits(4);
        String strPhoneNum = BurglarPrefs.getSafePhone(getApplicationContext());
        // The resource string is used as the format pattern, with the code substituted into it.
        String strContent = String.format(getString(R.string.burgel_verify_code), verifyCode);
        AntiScanUtils.sendSms(getApplicationContext(), strPhoneNum, strContent, "");
    }
}
