/*
 * Saves one blocked SMS to the block database on a background thread, so the receiver returns
 * without waiting for the write.
 */
package jp.velberia.kmsplus.block;

import android.content.Context;

import jp.velberia.kmsplus.SmsRecord;

class BlockSmsThread extends Thread {

    private SmsRecord sms;
    private Context context;
	final PhoneBlockSmsReceiver receiver;

    public BlockSmsThread(PhoneBlockSmsReceiver receiver, Context context,
            SmsRecord callLogEntry) {
        super();
        this.receiver = receiver;
        this.context = context;
        this.sms = callLogEntry;
    }

    @Override
    public void run() {
        // insertSms also notifies observers of the phone block content URI once the row is
        // written.
        PhoneBlockSmsManager.getInstance(context).insertSms(sms);
        super.run();
    }

}
