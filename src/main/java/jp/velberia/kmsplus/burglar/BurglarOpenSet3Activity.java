/*
 * Second-to-last step of the guided setup: it collects the safe phone number, validates it and
 * saves it to BurglarPrefs. Screens opened from "PhoneExamMainActivity" only return a result to
 * their caller. All other callers are moved back to step 2 or forward to step 4. Step 4 reads the
 * number saved here and texts a verification code to it.
 */
package jp.velberia.kmsplus.burglar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.ikingsoftjp.mguardprooem9.R;

public class BurglarOpenSet3Activity extends GestureBaseActivity {
    private EditText safePhoneInput;

    /**
     * Trims the input, so a number made only of spaces counts as empty. On failure it clears the
     * field, focuses it and shows a toast.
     */
    private Boolean isSafePhoneValid() {
        String phone = safePhoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast(R.string.safephone_empty);
            safePhoneInput.setText("");
            safePhoneInput.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    protected void bindHeader() {
        super.bindHeader();
        // Back from the exam screen only reports RESULT_CANCELED, and the finish() below closes
        // this screen. Any other caller is sent back to step 2 with a left-to-right slide.
        if (getFrom().equals("PhoneExamMainActivity")) {
            setResult(Activity.RESULT_CANCELED, getIntent());
        } else {
            startActivity(new Intent(this, BurglarOpenSet2Activity.class));
            finish();
            overridePendingTransition(android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right);
        }

        finish();
    }

    @Override
    protected void onNext() {
        // The base onNext runs before validation, so it runs even when the number is rejected.
        super.onNext();
        if (isSafePhoneValid()) {
            // The trimmed value is stored, the same string isSafePhoneValid checked. Step 4's
            // onCreate reads it back as the SMS recipient.
            BurglarPrefs.setSafePhone(getBaseContext(), safePhoneInput.getText().toString().trim());
            if (getFrom().equals("PhoneExamMainActivity")) {
                setResult(Activity.RESULT_OK, getIntent());
                finish();
            } else {
                startActivity(new Intent(this, BurglarOpenSet4Activity.class));
                finish();
                overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitleRes(R.string.burglar_set);
        setContentLayoutId(R.layout.activity_burglar_open_setting3);
        initCancelButton();
        // The title, layout and cancel button are set before super.onCreate. findViewById is
        // called only after it, because that is the only call here that can install the layout
        // named by setContentLayoutId.
        super.onCreate(savedInstanceState);
        safePhoneInput = (EditText) findViewById(R.id.safe_phone);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so unsaved typing is replaced by the stored number, or by ""
        // if none has been saved.
        safePhoneInput.setText(BurglarPrefs.getSafePhone(this));
    }
}
