/*
 * Interprets incoming SMS texts for the anti-theft feature and either carries out a remote delete,
 * locate, lock, alarm or unlock command, or hands a reply to BurglarSession. handleSms is the
 * entry point. It rejects texts without a sender, and texts whose token before the first "#" is
 * not listed in SmsCommands.smsCommands. When BurglarPrefs.isOpened, it parses the text into a
 * BurglarCommand and matches it against each command in turn. Codes are checked against the
 * password cached in the constructor, and delete and unlock also require the sender to match the
 * cached BurglarPrefs.getSafePhone value. Delete, lock and alarm send a "command#2" reply SMS when
 * the text used the "Burglar#" form.
 */
package jp.velberia.kmsplus.burglar;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.ikingsoftjp.mguardprooem9.R;

import jp.velberia.kmsplus.AppPreferences;
import jp.velberia.kmsplus.anti.AntiScanUtils;
import jp.velberia.kmsplus.anti.DebugLog;

public class BurglarSmsHandler {
    private Context context;
    private String securityCode, securityCodeHash;

    public BurglarSmsHandler(Context context) {
        this.context = context;
        // Both values are read once here, so later preference changes only take effect in a new
        // handler.
        this.securityCode = BurglarPrefs.getBurglarPassword(context);
        this.securityCodeHash = BurglarPrefs.getSafePhone(context);
    }

    /**
     * Builds the reply body as cmd + "#" + code, e.g. "削除#2" after a confirmed delete.
     */
    private void sendResponse(Context context, String phoneNum, String cmd, int code) {
        String content = cmd + "#" + String.valueOf(code);
        AntiScanUtils.sendSms(context, phoneNum, content, "Response");
    }

    /**
     * True when the sender, after AntiScanUtils.normalizePhone, equals the normalized cached safe
     * phone value, ignoring case.
     */
    private boolean verifyCode(String number) {
        String normalState = AntiScanUtils.normalizePhone(number);
        return AntiScanUtils.normalizePhone(securityCodeHash).equalsIgnoreCase(normalState);
    }

    /**
     * Both comparisons ignore case, and the code must equal the cached burglar password.
     */
    private boolean isCommandMatch(String actual, String code, String expected) {
        return actual.equalsIgnoreCase(expected) && securityCode.equalsIgnoreCase(code);
    }

    /**
     * Fills out from a "#"-separated text: "Burglar#位置#1234" gives command 位置, code 1234, prefixed
     * true, and "位置#1234" gives the same with prefixed false. Any other part count, or three parts
     * not starting with Burglar, returns false. String.split drops trailing empty parts, so
     * "Burglar#位置#" splits into two and is read as command Burglar, code 位置.
     */
    private boolean parseCommand(String burglarCmdText, BurglarCommand out) {
        if (!TextUtils.isEmpty(burglarCmdText)) {
            String separator = "#";
            String[] splits = burglarCmdText.split(separator);
            if (splits != null) {
                if (splits.length == 3) {
                    if (splits[0].equalsIgnoreCase("Burglar")) {
                        out.command = splits[1];
                        out.code = splits[2];
                        out.prefixed = true;
                        return true;
                    }
                } else if (splits.length == 2) {
                    out.command = splits[0];
                    out.code = splits[1];
                    out.prefixed = false;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Looks for the first "#" only within the first 10 characters, so a text with no "#" there, or
     * one starting with "#", fails. For "Burglar#位置#1234" the "#" is at 7, and "Burglar" is
     * compared, ignoring case, with each entry of SmsCommands.smsCommands.
     */
    private boolean hasKnownPrefix(String burglarCmdText) {
        String separator = "#";
        if (!TextUtils.isEmpty(burglarCmdText)) {
            int index = burglarCmdText.length() > 10 ? burglarCmdText.substring(0, 10).indexOf(
                    separator) : burglarCmdText.indexOf(separator);
            if (-1 == index || index == 0) {
                return false;
            } else {
                String prefix = burglarCmdText.substring(0, index);
                for (String commandStr : SmsCommands.smsCommands) {
                    if (prefix.equalsIgnoreCase(commandStr)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Unlock needs the command word 解除, a sender matching the safe phone, and a code equal to the
     * separate unlock password rather than the burglar password.
     */
    private boolean isUnlockRequest(String unlock, String number, String password) {
        String rightPassword = BurglarPrefs.getUnlockPassword(context);
        return unlock.equalsIgnoreCase("解除") && verifyCode(number) && password.equalsIgnoreCase(
                rightPassword);
    }

    /**
     * Commands are tried in a fixed order and the first match wins. Returning true means the text
     * was consumed, even when the action itself was skipped.
     */
    private boolean handleCommand(String sms, String number) {
        BurglarCommand command = new BurglarCommand(this);
        if (parseCommand(sms, command)) {
            String commandStr = command.command;
            String code = command.code;
            boolean useHeader = command.prefixed;

            if (isCommandMatch(commandStr, code, "削除")) {
                // Wiping runs only for the safe phone. A matching code from any other number still
                // returns true without wiping.
                if (verifyCode(number)) {
                    DeleteDataTask task = new DeleteDataTask(context);
                    task.execute();
                    if (useHeader) {
                        sendResponse(context, number, "削除", 2);
                    }
                }
                return true;
            } else if (isCommandMatch(commandStr, code, "位置")) {
                DebugLog.log("checkBurglarCode");
                // The location lookup runs only when AppPreferences allows saving the last
                // location, and the sender and useHeader are handed to LocatePhoneTask.
                if (AppPreferences.getInstance(context).shouldSaveLastLocation()) {
                    LocatePhoneTask task = new LocatePhoneTask(context, true, number, useHeader);
                    task.execute();
                }
                return true;
            } else if (isCommandMatch(commandStr, code, "ロック")) {
                Intent showLock = new Intent(context, BurglarLockScreenActivity.class);
                // NEW_TASK is required because the context need not be an Activity, and SINGLE_TOP
                // reuses a lock screen that is already on top.
                showLock.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(showLock);
                if (useHeader) {
                    sendResponse(context, number, "ロック", 2);
                }
                return true;
            } else if (isCommandMatch(commandStr, code, "アラーム")) {
                Intent showLock = new Intent(context,
                        BurglarLockScreenActivity.class);
                showLock.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(showLock);
                // Besides showing the lock screen, the alarm command broadcasts its action with
                // the extra start=true.
                Intent startAlarm = new Intent("jp.velberia.kmsplus.burglar.alarm");
                startAlarm.putExtra("start", true);
                context.sendBroadcast(startAlarm);
                if (useHeader) {
                    sendResponse(context, number, "アラーム", 2);
                }
                return true;
            } else if (isUnlockRequest(commandStr, number, code)) {
                // The stored lock-screen flag is cleared before "finishView" is broadcast, so it
                // is already false when receivers react.
                BurglarPrefs.setBurglarLockScreen(context, false);
                Intent unlockIntent = new Intent("finishView");
                context.sendBroadcast(unlockIntent);
                return true;
            }
        }
        return false;

    }

    /**
     * A text whose part before the first "#" equals "Response" (any case) is passed with its
     * sender to BurglarSession. This path is reached only after hasKnownPrefix accepted that same
     * leading token.
     */
    private boolean handleResponse(String sms, String number) {
        int index = sms.indexOf("#");
        if (-1 != index) {
            if (sms.substring(0, index).equalsIgnoreCase("Response")) {
                Log.d("SMSBroadcastReceiver", sms);
                BurglarSession.getInstance().parseResponse(number, sms);
                return true;
            }
        }
        return false;
    }

    /**
     * Texts the unlock password, after a localized label, to the safe phone cached at
     * construction. Nothing is sent when the password or the current safe phone setting is empty.
     */
    public void sendPasswordReply(){
        String originPhoneNo = BurglarPrefs.getSafePhone(context);
        String password = BurglarPrefs.getUnlockPassword(context);
        if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(originPhoneNo)) {
            AntiScanUtils.sendSms(context, securityCodeHash, context.getString(R.string.burglar_password_oem12)
                    + password, "");
        }
    }
    /**
     * 盗難防止SMS処理
     *
     * @param sms 受信SMS内容
     * @param number 送信元電話番号
     * @return 処理した場合true
     */
    public boolean handleSms(String sms, String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        if (!hasKnownPrefix(sms)) {
            return false;
        }
        // Command parsing is skipped while isOpened is false, and a text that matches no command
        // falls through to reply parsing.
        if (BurglarPrefs.isOpened(context) && handleCommand(sms, number)) {
            return true;
        } else if (handleResponse(sms, number)) {
            return true;
        }
        return false;
    }
}
