/*
 * Detects a SIM swap and reacts to it. saveSimInfo records the phone number and IMSI, with "" when
 * unknown. checkSimChange compares live values with the saved ones. It compares phone numbers when
 * both are known, or else IMSIs. On a change it can SMS the safe number and open the lock screen,
 * depending on preferences. It does not store the new values itself.
 */
package jp.velberia.kmsplus.burglar;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ikingsoftjp.mguardprooem9.R;

import jp.velberia.kmsplus.anti.AntiScanUtils;

/**
 * Sim卡变更通知Helper类<br>
 * 此类提供对Sim变更通知逻辑操作
 */
public class SimChangeHelper {

	/**
	 * 保存新的Sim信息
	 */
	public static void saveSimInfo(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			String newPhoneNum = tm.getLine1Number();

			// Unknown values are saved as "" so checkSimChange treats them as missing, not as a
			// change.
			if (!TextUtils.isEmpty(newPhoneNum)) {
				Log.d("BurglarChangeSimNotify",
						String.format("phonenum=%s", newPhoneNum));
				BurglarPrefs.setCurrentPhone(context, newPhoneNum);
			} else {
				BurglarPrefs.setCurrentPhone(context, "");
			}

			String newImsi = tm.getSubscriberId();
			if (!TextUtils.isEmpty(newImsi)) {
				Log.d("BurglarChangeSimNotify",
						String.format("imsi=%s", newImsi));
				BurglarPrefs.setImsi(context, newImsi);
			} else {
				BurglarPrefs.setImsi(context, "");
			}
		}
	}

	/**
	 * 检查Sim卡变化
	 */
	public static void checkSimChange(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			String newPhoneNum = tm.getLine1Number();
			String newImsi = tm.getSubscriberId();
			Toast.makeText(context, R.string.check_sim_state, Toast.LENGTH_SHORT).show();
			// Gives up when the SIM reports neither a number nor an IMSI, since there is nothing
			// to compare.
			if (TextUtils.isEmpty(newPhoneNum) && TextUtils.isEmpty(newImsi)) {
				return;
			} else if (!TextUtils.isEmpty(newPhoneNum)) {
				Log.d("BurglarChangeSimNotify", "current phonenum: " + newPhoneNum);
			}

			String oldPhoneNum = BurglarPrefs.getCurrentPhone(context);
			String oldImsi = BurglarPrefs.getImsi(context);

			boolean isChanged = false;
			// Phone numbers win when both are known; otherwise both IMSIs must be known. For
			// example, an old number of "" with IMSI A saved and live IMSI B counts as a change.
			if (!TextUtils.isEmpty(newPhoneNum)
					&& !TextUtils.isEmpty(oldPhoneNum)) {
				isChanged = !newPhoneNum.equals(oldPhoneNum);
			} else {
				if (TextUtils.isEmpty(newImsi) || TextUtils.isEmpty(oldImsi))
					return;
				isChanged = !newImsi.equals(oldImsi);
			}

			// 如果Sim卡变化，且允许发送短信，则发送短信通知
			if (isChanged) {
				// 如果短信开启，则给安全号发短信
				if (BurglarPrefs.isSimChangeSmsNotification(context)) {

					// The message contains the saved, old number, which may be "".
					String notifyText = String.format(
							context.getString(R.string.notify_phone_buglar),
							oldPhoneNum);

					AntiScanUtils.sendSms(context, BurglarPrefs.getSafePhone(context), notifyText, "");
				}

				// The new-task flag allows a start from a non-activity context such as a receiver;
				// update_sim marks this as a SIM-change lock.
				if (BurglarPrefs.isSimChangeLockScreen(context)) {
					Intent lockScreenIntent = new Intent(context,
							BurglarLockScreenActivity.class);
					lockScreenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					lockScreenIntent.putExtra("update_sim", true);
					context.startActivity(lockScreenIntent);
				}
			}
		}
	}

	public static boolean isSimReady(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Returns false when there is no telephony service.
		return tm == null ? false : TelephonyManager.SIM_STATE_READY == tm
				.getSimState();
	}
}
