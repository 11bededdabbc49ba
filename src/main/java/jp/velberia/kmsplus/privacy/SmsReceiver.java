/*
 * Intercepts incoming SMS from protected contacts. It parses the broadcast's PDUs into an
 * SmsRecord and looks up the sender. On a match it stops the broadcast, signals by sound or
 * vibration, stores the message in privacy.db and may post a notice. Messages from other senders
 * pass through untouched.
 */
package jp.velberia.kmsplus.privacy;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Vibrator;
import android.telephony.SmsMessage;

import jp.velberia.kmsplus.NotificationHelper;
import jp.velberia.kmsplus.SmsRecord;
import jp.velberia.kmsplus.anti.AntiScanUtils;
import jp.velberia.kmsplus.block.SmsRecordConverter;

public class SmsReceiver extends BroadcastReceiver {

  @Override
  @SuppressLint("NewApi")
  public void onReceive(Context context, Intent intent) {

    if ("android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction())) {
      if (null != intent.getExtras()) {
        SmsMessage[] messages = android.sms.SmsPduParser.getMessagesFromIntent(intent);
        SmsRecord record = SmsRecordConverter.fromSmsMessages(messages);

        long privacyContactId =
            PrivacyDatabase.findContactIdByPhone(context,
                record.address);

        if (-1L != privacyContactId) {

          record.privacyContactId = privacyContactId;
          // abortBroadcast only takes effect on an ordered broadcast, where it keeps later
          // receivers from seeing the message.
          this.abortBroadcast();
          this.saveSms(context, record);
        }
      }
    }
  }

  private void saveSms(Context context, SmsRecord record) {

    Vibrator vibrator =
        (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    PrivacySettings pref = new PrivacySettings(context);

    // Case 2 has no break, so it plays the ringtone and also vibrates. 1 only vibrates, and 0 or
    // any other value stays silent.
    switch (pref.getInt("sms_handle_method", 2)) {
      case 2:
        AntiScanUtils.playRingtone(context, 2);
      case 1:
        // The pattern waits 100 ms, vibrates 10 ms, waits 100 ms, then vibrates 1000 ms. Repeat
        // index -1 plays it once.
        vibrator.vibrate(new long[] {100, 10, 100, 1000}, -1);
        break;
      default:
        break;
    }

    ContentValues values = SmsRecordConverter.toContentValues(record);

	//将拦截到的短信记录，插入保护空间短信表中
	values.put("privacy_contact_id", record.privacyContactId);
    SQLiteDatabase db =
        PrivacyDatabase.openDatabase(context, "privacy.db", true);
    db.insert("sms", null, values);
    db.close();

    if (pref.getBoolean("notification_bar_switch", false)) {

      NotificationHelper.showNotification(context, "", pref
          .getString("privacy_sms_notify", ""),
          android.R.drawable.sym_action_email, new Intent(context, CheckPwdActivity.class));
    }
  }
}
