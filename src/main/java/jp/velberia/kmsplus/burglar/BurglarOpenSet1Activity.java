/*
 * First setup step, where the user enters and confirms the unlock password, prefilled from
 * BurglarPrefs. On a valid pair the password is saved, and the flow either returns RESULT_OK to a
 * caller from PhoneExamMainActivity or moves on to the second step with a slide-left transition.
 * The back action in bindHeader cancels back to that caller or simply closes.
 */
package jp.velberia.kmsplus.burglar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.ikingsoftjp.mguardprooem9.R;

public class BurglarOpenSet1Activity extends GestureBaseActivity {

    private EditText confirmInput;

    private EditText passwordInput;

    /**
     * Wires the two fields, together with the saved unlock password, into the base's password pair
     * setup; no intent extras are read.
     */
    private void readIntentExtras() {
        passwordInput = (EditText) findViewById(R.id.unlock_password);
        confirmInput = (EditText) findViewById(R.id.confirm_unlock_password);
        String password = BurglarPrefs.getUnlockPassword(getBaseContext());
        super.setupPasswordPair(passwordInput, confirmInput, password);
    }

    @Override
    protected void bindHeader() {
        super.bindHeader();
        // Only a PhoneExamMainActivity caller gets RESULT_CANCELED. getFrom must not be null, and
        // the screen finishes in every case.
        if (getFrom().equals("PhoneExamMainActivity")) {
            setResult(Activity.RESULT_CANCELED,getIntent());
        }
        finish();
    }

    @Override
    protected void onNext() {
        super.onNext();
        if (validatePasswords(passwordInput, confirmInput)) {
            // The trimmed text is what gets stored, so surrounding spaces are dropped.
            BurglarPrefs.setUnlockPassword(this, passwordInput.getText().toString().trim());
            if (getFrom().equals("PhoneExamMainActivity")) {
                setResult(Activity.RESULT_OK,getIntent());
                finish();
            } else {
                startActivity(new Intent(this, BurglarOpenSet2Activity.class));
                finish();
                // Called right after finish so the switch to the next step uses the slide
                // animations.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitleRes(R.string.burglar_set);
        setContentLayoutId(R.layout.activity_burglar_open_setting2);
        initCancelButton();
        super.onCreate(savedInstanceState);
        readIntentExtras();
    }
}
