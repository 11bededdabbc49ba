/*
 * Decides for each incoming SMS whether to block it. It returns false when blocking is off or the
 * intent has no extras. Otherwise it rebuilds the message from the intent's PDUs and asks
 * BlockChecker. A blocked message gets an optional notification and is stored on a BlockSmsThread,
 * and true is returned.
 */
package jp.velberia.kmsplus.block;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ikingsoftjp.mguardprooem9.R;

import jp.velberia.kmsplus.NotificationHelper;
import jp.velberia.kmsplus.SmsRecord;
import jp.velberia.kmsplus.core.SmsInterceptor;

public class PhoneBlockSmsReceiver extends SmsInterceptor {//短信拦截者
  private static String TAG = "PhoneBlockSmsReceiver";
  
  @Override
  public boolean onSmsReceived(final Context context, Intent intent) {
    // Stays false unless the message is judged blocked, and that result is what the method
    // returns.
    boolean ret = false;
    Log.d(TAG, "onReceive");
    if (PhoneBlockSettings.getInstance(context).isBlockOpened() == false) {
        Log.d(TAG, "onReceive, block closed!");
        return false;
    }
    if (intent.getExtras() != null) {

        // A multipart message arrives as several SmsMessage parts, which fromSmsMessages joins
        // into one body.
        SmsRecord callLogEntry = SmsRecordConverter
                .fromSmsMessages(android.sms.SmsPduParser.getMessagesFromIntent(intent));
        if (BlockChecker.isSmsBlocked(context, callLogEntry.address, callLogEntry.body)) {
            Log.d(TAG, "blocked " + callLogEntry.body);
            if (PhoneBlockSettings.getInstance(context).isBlockNotification()) {
                // Shown only when the block notification setting is on; tapping it opens
                // PhoneBlockMainActivity.
                NotificationHelper.showNotification(context, context.getString(R.string.title_phone_block),
                        String.format(context.getString(R.string.phone_block_sms_notification), callLogEntry.address), new Intent(context, PhoneBlockMainActivity.class));
            }
            // 记录拦截信息保存到拦截表中中
            new BlockSmsThread(this, context, callLogEntry).start();
            ret = true;
        }
        Log.d(TAG, callLogEntry.address + "," + callLogEntry.body);
    }
    return ret;
}
}
