/*
 * Single-screen form for turning on anti-theft protection. initBurglarFields pre-fills the
 * anti-theft password, its confirmation and the safe phone from BurglarPrefs. Under
 * AppVariant.isVariant104 it also shows an unlock-password pair. The save* methods validate one
 * field group each, show a shared toast on failure and write to BurglarPrefs only on success.
 * enableProtection starts the service and sets the opened and SIM-change flags. The open button's
 * listener and the verification dialog both receive this activity.
 */
package jp.velberia.kmsplus.burglar;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ikingsoftjp.mguardprooem9.R;

import java.security.SecureRandom;
import java.util.Random;

import jp.velberia.kmsplus.AppVariant;
import jp.velberia.kmsplus.BaseActivity;
import jp.velberia.kmsplus.PhoneSafeService;

/*
 * 防盗开启界面
 */
public class BurglarOpenSetActivity extends BaseActivity {
    final Html.ImageGetter imageGetter = new ActivityImageGetter(this);

    /**
     * One Toast is shared by every validation message and created on first use. Each new message
     * replaces the text of the one on screen instead of queueing behind it, and onPause cancels
     * it.
     */
    Toast toast = null;

    /**
     * Builds a custom dialog that a touch outside does not close. The confirm listener gets the
     * layout, the expected code and the dialog so it can compare the input and close the dialog.
     * Cancel only dismisses.
     */
    void showVerifyDialog(final String strVerifyCode) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.layout_burgle_verify_code, null);

        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setView(layout);
        dialog.setCanceledOnTouchOutside(false);

        Button positiveButton = (Button) layout.findViewById(R.id.positive_button);
        positiveButton.setOnClickListener(new VerifyCodeConfirmListener(this, layout, strVerifyCode,
                dialog));

        Button negativeButton = (Button) layout.findViewById(R.id.negative_button);
        negativeButton.setOnClickListener(new DismissClickListener(this, dialog));

        dialog.show();
    }

    private void initBurglarFields() {
        EditText burglarPasswordInput = (EditText) findViewById(R.id.burglar_password);
        EditText confirmBurglarPassword = (EditText) findViewById(R.id.confirm_burglar_password);

        String phone = BurglarPrefs.getSafePhone(getBaseContext());

        String password = BurglarPrefs.getBurglarPassword(getBaseContext());
        EditText safePhoneInput = (EditText) findViewById(R.id.safe_phone);

        safePhoneInput.setText(phone);
        burglarPasswordInput.setText(password);
        confirmBurglarPassword.setText(password);
        // The confirmation field is filled with the stored password but cannot take focus by
        // touch. Only ConfirmPasswordWatcher, attached below, reacts to edits of the main field.
        confirmBurglarPassword.setFocusableInTouchMode(false);

        burglarPasswordInput.addTextChangedListener(new ConfirmPasswordWatcher(this));
    }

    /**
     * Each character is drawn independently from nums by SecureRandom. The digit 0 never appears.
     * With count 4 there are 9^4 = 6561 possible codes; indices 0,8,4,2 give "1953". A count of 0
     * or less returns "".
     */
    final String generateRandomDigits(int count) {
        char[] nums = new char[9];
        nums[0] = '1';
        nums[1] = '2';
        nums[2] = '3';
        nums[3] = '4';
        nums[4] = '5';
        nums[5] = '6';
        nums[6] = '7';
        nums[7] = '8';
        nums[8] = '9';

        StringBuffer sbRandomDigits = new StringBuffer();

        Random random = new SecureRandom();
        for (int i = 0; i < count; ++i) {
            sbRandomDigits.append(nums[random.nextInt(9)]);
        }

        return sbRandomDigits.toString();
    }

    private void showUnlockSection() {
        findViewById(R.id.ll_unlock).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_unlock_confirm).setVisibility(View.VISIBLE);

        EditText unlockPassword = (EditText) findViewById(R.id.unlock_password);
        EditText confirmUnlockPassword = (EditText) findViewById(R.id.confirm_unlock_password);

        // Both unlock fields start with the stored unlock password, or "" if none is saved.
        String value = BurglarPrefs.getUnlockPassword(getBaseContext());
        unlockPassword.setText(value);
        confirmUnlockPassword.setText(value);
        confirmUnlockPassword.setFocusableInTouchMode(false);

        unlockPassword.addTextChangedListener(new UnlockPasswordWatcher(this));
    }

    private void setupOpenButton() {
        Button openButton = (Button) findViewById(R.id.open_burglar_button);
        openButton.setOnClickListener(new VerifyClickListener(this));
    }

    /**
     * Checks run in a fixed order: main field at least 6 characters after trimming, confirmation
     * at least 6, then equality. Only then is the password saved. "abc123" against "abc124" passes
     * both length checks and fails the last, so nothing is written and focus stays where it was.
     */
    final Boolean saveBurglarPassword() {
        EditText burglarPasswordInput = (EditText) findViewById(R.id.burglar_password);
        EditText confirmBurglarPassword = (EditText) findViewById(R.id.confirm_burglar_password);

        String burglarPassword = burglarPasswordInput.getText().toString().trim();
        String confirmPassword = confirmBurglarPassword.getText().toString().trim();

        if (burglarPassword.length() < 6) {
            if (toast == null) {
                toast = Toast.makeText(getBaseContext(), "", Toast.LENGTH_SHORT);
            }
            toast.setText(getString(R.string.password_tip));
            toast.show();
            burglarPasswordInput.requestFocus();
            return false;
        }

        if (confirmPassword.length() < 6) {
            if (toast == null) {
                toast = Toast.makeText(getBaseContext(), "", Toast.LENGTH_SHORT);
            }
            toast.setText(getString(R.string.password_tip));
            toast.show();
            confirmBurglarPassword.requestFocus();
            return false;
        }

        if (!burglarPassword.equals(confirmPassword)) {
            if (toast == null) {
                toast = Toast.makeText(getBaseContext(), "", Toast.LENGTH_SHORT);
            }
            toast.setText(getString(R.string.password_inconsistent));
            toast.show();
            return false;
        }

        BurglarPrefs.setBurglarPassword(getBaseContext(), burglarPassword);

        return true;
    }

    /**
     * Runs the same three checks as saveBurglarPassword, plus one more. The unlock password must
     * differ from the anti-theft password as currently typed in its field, not as stored. For
     * example, "123456" in both is rejected with burgle_pwd_tip.
     */
    final Boolean saveUnlockPassword() {
        EditText unlockPassword = (EditText) findViewById(R.id.unlock_password);
        EditText confirmUnlockPassword = (EditText) findViewById(R.id.confirm_unlock_password);

        String password = unlockPassword.getText().toString().trim();
        String confirmPassword = confirmUnlockPassword.getText().toString().trim();

        if (password.length() < 6) {
            if (toast == null) {
                toast = Toast.makeText(getBaseContext(), "", Toast.LENGTH_SHORT);
            }
            toast.setText(getString(R.string.password_tip));
            toast.show();
            unlockPassword.requestFocus();
            return false;
        }

        if (confirmPassword.length() < 6) {
            if (toast == null) {
                toast = Toast.makeText(getBaseContext(), "", Toast.LENGTH_SHORT);
            }
            toast.setText(getString(R.string.password_tip));
            toast.show();
            confirmUnlockPassword.requestFocus();
            return false;
        }

        if (!password.equals(confirmPassword)) {
            if (toast == null) {
                toast = Toast.makeText(getBaseContext(), "", Toast.LENGTH_SHORT);
            }
            toast.setText(getString(R.string.password_inconsistent));
            toast.show();
            return false;
        }

        EditText burglarPasswordInput = (EditText) findViewById(R.id.burglar_password);
        String burglarPassword = burglarPasswordInput.getText().toString().trim();
        if (password.equals(burglarPassword)) {
            if (toast == null) {
                toast = Toast.makeText(getBaseContext(), "", Toast.LENGTH_SHORT);
            }
            toast.setText(getString(R.string.burgle_pwd_tip));
            toast.show();
            return false;
        }

        BurglarPrefs.setUnlockPassword(getBaseContext(), password);
        return true;
    }

    /**
     * An empty or whitespace-only number clears the field and refocuses it. Otherwise the trimmed
     * number replaces the stored one.
     */
    final Boolean saveSafePhone() {
        EditText safePhoneInput = (EditText) findViewById(R.id.safe_phone);
        String phone = safePhoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast(R.string.safephone_empty);
            safePhoneInput.setText("");
            safePhoneInput.requestFocus();
            return false;
        }

        BurglarPrefs.setSafePhone(getBaseContext(), phone);

        return true;
    }

    /**
     * Enables protection without any code check. The SIM snapshot is taken here so that later
     * SIM-change detection compares against the SIM present when protection was turned on.
     */
    final void enableProtection() {
        startService(new Intent(getBaseContext(),
                PhoneSafeService.class));

        BurglarPrefs.setOpened(getBaseContext(), true);
        SimChangeHelper.saveSimInfo(getBaseContext()); // Save SIM information
        BurglarPrefs.setSimChangeLockScreen(getBaseContext(), true);
        BurglarPrefs.setSimChangeSmsNotification(getBaseContext(), true);

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitleRes(R.string.burglar_set);
        setContentLayoutId(R.layout.activity_burglar_open_setting);
        super.onCreate(savedInstanceState);

        initBurglarFields();
        // The unlock-password rows become visible and pre-filled only in this variant. In other
        // variants they keep the visibility set by the layout.
        if (AppVariant.isVariant104()) {
            showUnlockSection();
        }

        setupOpenButton();
    }

    @Override
    protected void onPause() {
        // Cancels the shared toast so a validation message does not stay over the next screen.
        super.onPause();
        if (toast != null) {
            toast.cancel();
        }
    }
}
