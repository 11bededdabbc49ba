package android.sms;

import android.content.Intent;
import android.telephony.SmsMessage;

public final class SmsPduParser {
    /*
    Static method to parse a list of Pdus
    @param an Intent object carrying the PDUs in its "pdus" extra.
    @return an array of SMS messages, one per PDU.
    */
    public static final SmsMessage[] getMessagesFromIntent(Intent intent) {
        // Throws NullPointerException if the intent has no "pdus" extra, and ClassCastException if
        // an element is not a byte array.
        Object[] myPdus = (Object[]) intent.getSerializableExtra("pdus");

        byte[][] pdus = new byte[myPdus.length][];

        for (int i = 0; i < myPdus.length; i++) {
            pdus[i] = (byte[]) myPdus[i];
        }

        byte[][] pdu = new byte[pdus.length][];

        final int N = pdu.length;
        SmsMessage[] msgs = new SmsMessage[N];

        for (int i = 0; i < N; i++) {
            pdu[i] = pdus[i];
            // One message per PDU, so a multipart SMS yields several entries.
            msgs[i] = SmsMessage.createFromPdu(pdu[i]);
        }

        return msgs;
    }
}
