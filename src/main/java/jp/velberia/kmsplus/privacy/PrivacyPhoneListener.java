/*
 * Reacts to call-state changes for numbers stored as protected contacts. onCallState starts a
 * ContactLookupTask and blocks for up to one second. It acts only on a match: when ringing it
 * mutes or ends the call, and when idle or off-hook it restores the ringer mode. The telephony
 * binder used to end calls is fetched once, through reflection, in the constructor.
 */
package jp.velberia.kmsplus.privacy;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.Method;

import jp.velberia.kmsplus.NotificationHelper;
import jp.velberia.kmsplus.anti.ContactNameResolver;
import jp.velberia.kmsplus.block.RingerController;
import jp.velberia.kmsplus.core.CallStateListener;

public class PrivacyPhoneListener implements CallStateListener {

  private Context context = null;

  private ITelephony telephony = null;

  public PrivacyPhoneListener(Context context_) {

    this.context = context_;

    this.bindTelephony(this.context);
  }

  /**
   * Calls TelephonyManager's hidden getITelephony through reflection. Any failure is printed and
   * leaves telephony null, which only disables ending calls.
   */
  private void bindTelephony(Context context) {

    if (null == this.telephony) {

      TelephonyManager telMgr =
          (TelephonyManager) context
              .getSystemService(Context.TELEPHONY_SERVICE);

      try {

        Method method =
            TelephonyManager.class.getDeclaredMethod("getITelephony", null);
        method.setAccessible(true);
        this.telephony = (ITelephony) method.invoke(telMgr, (Object[]) null);

      } catch (Exception e) {

        e.printStackTrace();
      }
    }
  }

  /**
   * 0 and 1 are passed to RingerController.muteRinger. 2 ends the call and may post a missed-call
   * notice. Any other value does nothing.
   */
  private void handleRinging(int privacyHandleMethod, String callNum) {
    PrivacySettings pref = new PrivacySettings(context);

    switch (privacyHandleMethod) {
      case 0:
        RingerController.getInstance().muteRinger(this.context, 0);
        break;
      case 1:
        RingerController.getInstance().muteRinger(this.context, 1);
        break;
      case 2:
        if (null != this.telephony) {
          try {
            telephony.endCall();
          } catch (RemoteException e) {
            e.printStackTrace();
          }
        }
        // The notice shows the privacy_call_notify text and opens CheckPwdActivity when tapped.
        if (pref.getBoolean("notification_bar_switch", false)) {
          String value = pref.getString("privacy_call_notify",
              "");
          ContactNameResolver contactNameResolver = new ContactNameResolver();
          contactNameResolver.getContactName(this.context, callNum);

          NotificationHelper.showNotification(this.context, "", value,
                  android.R.drawable.sym_call_missed, new Intent(this.context, CheckPwdActivity.class));
        }
        break;
      default:
        break;
    }
  }

  @Override
  public boolean onCallState(int state, String callNum) {
    boolean ret = false;
    ContactLookupTask contactLookupTask =
          new ContactLookupTask(this, this.context, callNum);
    contactLookupTask.execute();
    // A lookup that misses or takes longer than 1000 ms returns false and leaves the call alone.
    // This blocks the calling thread for up to that second.
    if (contactLookupTask.waitForResult(1000)) {
    	PrivacySettings pref = new PrivacySettings(context);
    	
        switch (state) {
          case TelephonyManager.CALL_STATE_IDLE:
            Log.d("PrivacyPhoneStateListener", "CALL_STATE_IDLE");
            RingerController.getInstance().restoreRingerMode(this.context);
            break;
          case TelephonyManager.CALL_STATE_RINGING:
            Log.d("PrivacyPhoneStateListener", "CALL_STATE_RINGING");
            // The fallback 3 reaches the default branch, but PrivacySettings writes 0 on first
            // use, so the fallback only applies when that key is missing.
            handleRinging(pref.getInt("calls_handle_method", 3), callNum);
			break;
          case TelephonyManager.CALL_STATE_OFFHOOK:
            Log.d("PrivacyPhoneStateListener", "CALL_STATE_OFFHOOK");
            RingerController.getInstance().restoreRingerMode(this.context);
            break;
        }
        ret = true;
      }

    return ret;
  }
}
