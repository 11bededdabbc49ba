/*
 * Checks the PIN entered on AppLockPwdActivity against the hash passed in at construction. On a
 * match it opens AppLockActivity for a result with request code 1001.
 */
package jp.velberia.kmsplus.appLock;

import android.content.Intent;
import android.view.View;

import com.ikingsoftjp.mguardprooem9.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import jp.velberia.kmsplus.HashUtil;

// In AppLockPwdActivity
class PasswordCheckListener implements View.OnClickListener {

    final AppLockPwdActivity activity;
    private final String expectedHash;

    PasswordCheckListener(AppLockPwdActivity ac, String hash) {
        activity = ac;
        expectedHash = hash;
    }

    @Override
    public void onClick(View v) {
        // validate pin
        String pin = activity.pwdInput.getText().toString();
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // The PIN's bytes in the default charset are MD5-hashed and hex-encoded. expectedHash must
        // have the same form, or nothing matches.
        digest.update(pin.getBytes());
        pin = HashUtil.toHexString(digest.digest());
        boolean ok = pin.equals(expectedHash);
        if (ok) {
            // forward to app lock activity
            Intent intent = new Intent();
            intent.setClass(activity.getApplicationContext(),
                    AppLockActivity.class);
            activity.startActivityForResult(intent, 1001);
        } else {
            // A wrong PIN only shows the error hint. The input is not cleared, and no attempts are
            // counted.
            activity.hintView.setVisibility(View.VISIBLE);
            activity.hintView.setText(activity
                    .getString(R.string.app_lock_pwd_error));
        }
    }
}
