/*
 * Runs the private-space password screen in one of two modes chosen by the show_type extra. In
 * unlock mode an entered password is checked against a stored MD5 hex digest; in modify mode the
 * previous-password field is also shown. All three fields have watchers that clear the hint on
 * every edit, and the cancel button closes the screen. verifyPassword and savePassword hash input
 * the same way, so a value saved by one is matched by the other.
 */
package jp.velberia.kmsplus.privacy;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

import jp.velberia.kmsplus.BaseActivity;
import jp.velberia.kmsplus.HashUtil;

public class CheckPwdActivity extends BaseActivity
{
    EditText passwordInput = null;
    private EditText confirmInput = null;
    EditText prevPasswordInput = null;
    private Button okButton = null;
    private Button cancelButton = null;
    private TextView hintView = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Title and layout are handed over before super.onCreate, and views are looked up only
        // after it returns, so this order must stay.
        setTitleRes(R.string.title_secret_protect);
        setContentLayoutId(R.layout.activity_privacy_set_privacy_pwd);
        
        super.onCreate(savedInstanceState);
        
        passwordInput = (EditText)findViewById(R.id.idPrivacyPwd);
        confirmInput = (EditText)findViewById(R.id.idPrivacyConfirmPwd);
        prevPasswordInput = (EditText)findViewById(R.id.idPrivacyPrevPwd);
        okButton = (Button)findViewById(R.id.idPrivacyOkButton);
        cancelButton = (Button)findViewById(R.id.idPrivacyCancelButton);
        hintView = (TextView)findViewById(R.id.idPrivacyHint);
        
        // A missing show_type reads as 0, so the default is unlock mode; any value other than 0 or
        // 1 leaves the OK button with no listener.
        switch (getIntent().getIntExtra("show_type", 0))
        {
        case 0: // enter password to unlock
            setupUnlockMode();
            break;
        case 1: // modify password
            bindHeader();
            break;
        default:
            break;
        }
        cancelButton.setOnClickListener(new FinishClickListener(this));
        
        // set editor listeners to hide mismatch hint
        attachHintWatcher(passwordInput);
        attachHintWatcher(confirmInput);
        attachHintWatcher(prevPasswordInput);
        
        // set character filter
        attachTextWatcher(passwordInput);
        attachTextWatcher(confirmInput);
        attachTextWatcher(prevPasswordInput);
    }
    
    private void attachTextWatcher(EditText edit)
    {
        edit.addTextChangedListener(new PasswordTextWatcher(this, edit));
    }
    
    private void attachHintWatcher(EditText edit)
    {
        edit.addTextChangedListener(new HintTextWatcher(this));
    }
    
    /**
     * For example, "a-b 1" comes out as "ab1".
     */
    String stripNonAlphanumeric(String src)
    {
        /*
         * Removes every character that is not an ASCII letter or digit.
         */
        return Pattern.compile("[^A-Za-z\\d]").matcher(src).replaceAll("");
    }
    
    /**
     * Returns 0 when the input's MD5 hex digest equals the stored password, 1 when the fake space
     * is switched on and the input equals its stored password, and -1 otherwise, also showing the
     * "incorrect" hint. The real password is tested first, so input that matches both gives 0.
     */
    int verifyPassword(String inputStr)
    {
        PrivacySettings privacySettings = new PrivacySettings(this);
        
        String pwdStored = privacySettings.getString("password", null);
        boolean switchStored = privacySettings.getBoolean("fake_space_switch", false);
        String fakePwdStored = privacySettings.getString("fake_space_password", "");
        
        String pwdInput = inputStr;
        MessageDigest md = null;
        try
        {
            // 实例化具有MD5算法的MessageDigest
            md = MessageDigest.getInstance("MD5");
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        
        // getBytes uses the platform default charset; savePassword hashes the same way, so the two
        // digests line up.
        md.update(pwdInput.getBytes());
        
        // check
        if (pwdStored.equals(HashUtil.toHexString(md.digest())))
        {
            showHint(null);
            return 0;
        }
        else if (switchStored && inputStr.equals(fakePwdStored))
        {
            // Reached only when the fake-space switch is on and the raw input, not a digest,
            // equals the stored fake password; the current hint is left as it is.
            return 1;
        }
        else
        {
            showHint(getString(R.string.strPrivacyPwdIncorrect));
            return -1;
        }
    }
    
    /**
     * Modify mode shows the previous-password field, which unlock mode never touches, and hands
     * the OK action to the reset listener.
     */
    private void bindHeader()
    {
        prevPasswordInput.setVisibility(View.VISIBLE);
        
        okButton.setOnClickListener(new CheckPwdResetClickListener(this));
    }
    
    /**
     * Trims both fields, then rejects an empty password, one with any character that is not a
     * letter or digit, or a confirmation that differs. Each rejection shows its own hint and
     * returns false. On success it stores the MD5 hex digest under "password" and returns true
     * without clearing the hint. Example: "  ab12 " and "ab12" both trim to "ab12" and are saved;
     * "ab 12" fails the character check.
     */
    final boolean savePassword()
    {
        boolean result = false;
        
        PrivacySettings privacySettings = new PrivacySettings(this);
        
        String pwd1 = passwordInput.getText().toString().trim();
        String pwd2 = confirmInput.getText().toString().trim();
        
        // The empty check comes first so an empty field gets its own message rather than the
        // alphanumeric one, whose pattern also needs at least one character.
        if (pwd1.equals(""))
        {
            showHint(getString(R.string.strPrivacyPwdCannotBeEmpty));
            return result;
        }
        if (!isAlphanumeric(pwd1))
        {
            showHint(getString(R.string.strPrivacyPwdAlphanumeric));
            return result;
        }
        if (pwd1.equals(pwd2))
        {
            MessageDigest md = null;
            try
            {
                // 实例化具有MD5算法的MessageDigest
                md = MessageDigest.getInstance("MD5");
            }
            catch (NoSuchAlgorithmException e)
            {
                e.printStackTrace();
            }
            md.update(pwd1.getBytes());
            
            // save password
            privacySettings.putString("password", HashUtil.toHexString(md.digest()));
            result = true;
        }
        else
        {
            showHint(getString(R.string.strPrivacyPwdConfirmIncorrect));
        }
        
        return result;
    }
    
    private boolean isAlphanumeric(String src)
    {
        return Pattern.matches("^[A-Za-z\\d]+$", src);
    }
    
    /**
     * The OK listener depends only on whether a hash is stored under "password"; when none is, the
     * confirm field stays visible.
     */
    private void setupUnlockMode()
    {
        PrivacySettings privacySettings = new PrivacySettings(this);
        String pwdStored = privacySettings.getString("password", null);
        if (pwdStored != null)
        {
            // hide confirm text box
            confirmInput.setVisibility(View.GONE);
            passwordInput.setHint(getString(R.string.strPrivacyInputPassword));
            
            okButton.setOnClickListener(new CheckPwdOkClickListener(this));
        }
        else
        {
            // first time: guide user to set password
            okButton.setOnClickListener(new CheckPwdForgotClickListener(this));
        }
    }
    
    /**
     * Null hides the hint with INVISIBLE rather than GONE, so the view keeps its space and the
     * fields below do not shift when it reappears.
     */
    public void showHint(String text)
    {
        if (text != null)
        {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(text);
        }
        else
        {
            hintView.setVisibility(View.INVISIBLE);
        }
    }
}
