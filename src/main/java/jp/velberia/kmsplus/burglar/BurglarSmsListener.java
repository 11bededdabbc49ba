package jp.velberia.kmsplus.burglar;

import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

import jp.velberia.kmsplus.core.SmsInterceptor;

/**
 * Hands each received SMS to BurglarSmsHandler; a handled anti-theft command is consumed.
 */
public class BurglarSmsListener extends SmsInterceptor {

	@Override
	public boolean onSmsReceived(Context context, Intent intent) {
		if (intent.getExtras() == null) {
			return false;
		}
		SmsMessage[] messages = android.sms.SmsPduParser.getMessagesFromIntent(intent);
		if (messages == null || messages.length == 0) {
			return false;
		}
		// The parts of one long message are joined back into one body.
		StringBuilder body = new StringBuilder();
		for (SmsMessage message : messages) {
			body.append(message.getMessageBody());
		}
		String sender = messages[0].getOriginatingAddress();
		return new BurglarSmsHandler(context).handleSms(body.toString(), sender);
	}
}
