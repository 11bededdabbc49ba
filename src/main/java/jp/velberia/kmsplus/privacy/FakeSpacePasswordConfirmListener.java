/*
 * OK handler for the fake-space password dialog. It ignores an empty entry and rejects, with a
 * toast, anything that is not made only of ASCII letters and digits. It also rejects a value whose
 * MD5 hex digest equals the stored "password" value, so the fake password cannot be the real one;
 * otherwise it saves the plain text under "fake_space_password".
 */
package jp.velberia.kmsplus.privacy;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.ikingsoftjp.mguardprooem9.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

import jp.velberia.kmsplus.HashUtil;

class FakeSpacePasswordConfirmListener implements DialogInterface.OnClickListener {
	final FakeSpacePasswordItem owner;
	private final EditText input;
	private final PrivacySettings prefs;

	FakeSpacePasswordConfirmListener(FakeSpacePasswordItem fakeSpacePasswordItem,
			EditText passwordInput, PrivacySettings settings) {
		this.owner = fakeSpacePasswordItem;
		this.input = passwordInput;
		this.prefs = settings;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	      String strNewPassword = input.getText().toString().trim();
	      if (TextUtils.isEmpty(strNewPassword))
	        return;
	      // The pattern needs at least one character: "abc123" passes, while "abc 12" or "ab_c"
	      // shows the toast and saves nothing.
	      if (!Pattern.matches("^[A-Za-z\\d]+$", strNewPassword))
	        Toast.makeText(owner.settingsActivity, R.string.strPrivacyPwdAlphanumeric, Toast.LENGTH_SHORT).show();
	      else
	      {
	        MessageDigest digest = null;
	        try
	        {
	          digest = MessageDigest.getInstance("MD5");
	        }
	        catch (NoSuchAlgorithmException e)
	        {
	          e.printStackTrace();
	        }
	        // getBytes uses the platform default charset; after the alphanumeric check, the bytes
	        // are plain ASCII either way.
	        digest.update(strNewPassword.getBytes());
	        byte[] passbytes = digest.digest();
	        // the real password is stored as its MD5 hex digest
	        String realPassword = prefs.getString("password", "");
	        // The comparison uses HashUtil.toHex output, so it only matches if the stored digest
	        // uses the same hex format.
	        if (realPassword.equals(HashUtil.toHex(passbytes))) {
	            Toast.makeText(owner.settingsActivity.getBaseContext(), R.string.fake_password_equal_real_password, Toast.LENGTH_SHORT).show();
	            return;
	        }
	        // Saved as entered, not as a digest.
	        prefs.putString("fake_space_password", strNewPassword);
	      }
	}

}
