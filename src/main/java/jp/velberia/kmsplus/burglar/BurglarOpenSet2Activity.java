/*
 * Second setup step, where the user enters and confirms the burglar password, prefilled from
 * BurglarPrefs. A valid pair equal to the saved unlock password is refused with a toast and
 * nothing is stored. Otherwise it is saved, and the flow returns RESULT_OK to a
 * PhoneExamMainActivity caller or continues to the third step. Going back cancels to that caller
 * or reopens the first step with a slide-right transition.
 */
package jp.velberia.kmsplus.burglar;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.ikingsoftjp.mguardprooem9.R;

public class BurglarOpenSet2Activity extends GestureBaseActivity {

    private EditText confirmInput;

    private EditText passwordInput;

    private void readIntentExtras() {
        passwordInput = (EditText) findViewById(R.id.burglar_password);
        confirmInput = (EditText) findViewById(R.id.confirm_burglar_password);
        String password = BurglarPrefs.getBurglarPassword(getBaseContext());
        super.setupPasswordPair(passwordInput, confirmInput, password);
    }

    @Override
    protected void bindHeader() {
        super.bindHeader();
        if (getFrom().equals("PhoneExamMainActivity")) {
            setResult(android.app.Activity.RESULT_CANCELED,getIntent());
            finish();
        } else {
            startActivity(new Intent(this, BurglarOpenSet1Activity.class));
            finish();
            // Uses the platform's slide-in-left and slide-out-right animations, the reverse of the
            // forward step's direction.
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    @Override
    protected void onNext() {
        super.onNext();
        // The trimmed text is both compared and stored; for example, entering " abc " stores abc.
        String password = passwordInput.getText().toString().trim();
        if (validatePasswords(passwordInput, confirmInput)) {
            // The two passwords must differ. For example, unlock password 1234 with burglar
            // password 1234 shows the tip and leaves the user on this screen with nothing saved.
            if (BurglarPrefs.getUnlockPassword(this).equals(password)) {
                Toast.makeText(this, getString(R.string.burgle_pwd_tip), android.widget.Toast.LENGTH_SHORT).show();
            } else {
                BurglarPrefs.setBurglarPassword(this, password);
                if (getFrom().equals("PhoneExamMainActivity")) {
                    setResult(android.app.Activity.RESULT_OK,getIntent());
                    finish();
                } else {
                    startActivity(new Intent(this, BurglarOpenSet3Activity.class));
                    finish();
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitleRes(R.string.burglar_set);
        setContentLayoutId(R.layout.activity_burglar_open_setting1);
        initCancelButton();
        super.onCreate(savedInstanceState);
        readIntentExtras();
    }
}
