/*
 * Checks the PIN typed on the lock screen shown over a locked app, and either lets the user
 * through or counts the failure. The typed text is MD5-hashed, hex-encoded by HashUtil, and
 * compared with the "password" entry in PrivacySettings. On a match it records the package in
 * AppLockStatus.unlockedPackage and finishes the screen, moving on to InvaderActivity or to the
 * target app. On a miss with the invader switch on, pwdTries is increased, and a camera capture
 * fires when it reaches maxPwdErrorCount.
 */
package jp.velberia.kmsplus.appLock;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import jp.velberia.kmsplus.AppUtils;
import jp.velberia.kmsplus.HashUtil;
import jp.velberia.kmsplus.privacy.PrivacySettings;

class AppLockLayerPasswordListener implements View.OnClickListener {

	final AppLockLayerActivity activity;

	AppLockLayerPasswordListener(AppLockLayerActivity ac) {
		activity = ac;
	}

	@Override
	public void onClick(View v) {
		TextView hintView = (TextView) activity
				.findViewById(R.id.app_lock_layer_hint);
		EditText pinView = (EditText) activity
				.findViewById(R.id.app_lock_layer_pwd);
		String pin = pinView.getText().toString();
		String password = new PrivacySettings(activity).getString("password",
				null);
		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// Both sides are compared as hex strings of the same hash. A null stored password never
		// matches.
		digest.update(pin.getBytes());
		pin = HashUtil.toHexString(digest.digest());
		boolean ok = pin.equals(password);
		if (ok) {
			// The package is recorded before any navigation below.
			AppLockStatus.unlockedPackage = activity.pkg;
			if (activity.prefs.isInvaderSwitch()) {
				// An existing invaderFile sends the user to InvaderActivity first. Without it, the
				// user goes straight to the target app.
				if (activity.invaderFile.exists()) {
					Intent in = new Intent();
					in.setClass(activity, InvaderActivity.class);
					activity.startActivity(in);
					activity.finish();
				} else {
					// 无拍照标志，跳向目标app
					AppUtils.openWhitelistedApp(activity, activity.pkg);
					activity.finish();
				}
			} else {
				// 不开启入侵者警报，跳向目标app
				AppUtils.openWhitelistedApp(activity, activity.pkg);
				activity.finish();
			}
		} else {
			// invader report
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(activity.getString(R.string.app_lock_pwd_error));
			if (activity.prefs.isInvaderSwitch()) {
				activity.pwdTries++;
				// 小于最大尝试次数，不予理睬
				if (activity.pwdTries == activity.maxPwdErrorCount) {
					// The photo request and the saved time, package and count share one try block,
					// so any exception from them is only logged.
					try {
						activity.camera.requestPhoto();
						activity.prefs.setInvaderTime(
								System.currentTimeMillis());
						activity.prefs.setInvaderPkg(activity.pkg);
						activity.prefs
								.setInvaderTimes(activity.maxPwdErrorCount);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
