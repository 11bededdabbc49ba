/*
 * Converts SmsRecord objects to and from the column layout that the block database and the system
 * SMS provider share, and builds a record from received SmsMessage parts. It also formats a row
 * title from a name and a number.
 */
package jp.velberia.kmsplus.block;

import android.content.ContentValues;
import android.database.Cursor;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import jp.velberia.kmsplus.SmsRecord;

public class SmsRecordConverter {

	/**
	 * Fills twelve columns and leaves out _id and privacy_contact_id. insertSms adds the contact
	 * id itself, and restoreSms writes the values without it.
	 */
	public static ContentValues toContentValues(SmsRecord item) {
		ContentValues values = new ContentValues();
		values.put("address", item.address);
		values.put("date", item.date);
		values.put("protocol", item.protocol);
		values.put("read", item.read);
		values.put("status", item.status);
		values.put("type", item.type);
		values.put("reply_path_present", item.replyPathPresent);
		values.put("body", item.body);
		values.put("locked", item.locked);
		values.put("error_code", item.errorCode);
		values.put("seen", item.seen);
		values.put("service_center", item.serviceCenter);
		return values;
	}
	
    /**
     * Appends the number after a space when it is non-empty and differs from the name:
     * ("123","Ann") gives "Ann 123", and ("123","123") gives "123". equals is called on name, so
     * name must not be null.
     */
    public static String mergeName(String number, String name)
    {
        if (!TextUtils.isEmpty(number) && !name.equals(number))
            name += " " + number;
        return name;
    }

	/**
	 * Columns are read by name, so their order does not matter. The cursor must sit on a row and
	 * hold every listed column, since getColumnIndex returns -1 for a missing one.
	 */
	public static SmsRecord fromCursor(Cursor cursor) {
		SmsRecord item = new SmsRecord();
		item.privacyContactId  = cursor.getLong(cursor
				.getColumnIndex("privacy_contact_id"));
		item.id = cursor.getLong(cursor.getColumnIndex("_id"));
		item.address = cursor.getString(cursor.getColumnIndex("address"));
		item.date = cursor.getLong(cursor.getColumnIndex("date"));
		item.protocol = cursor.getInt(cursor.getColumnIndex("protocol"));
		item.read = cursor.getInt(cursor.getColumnIndex("read"));
		item.status = cursor.getInt(cursor.getColumnIndex("status"));
		item.type = cursor.getInt(cursor.getColumnIndex("type"));
		item.replyPathPresent = cursor.getInt(cursor
				.getColumnIndex("reply_path_present"));
		item.body = cursor.getString(cursor.getColumnIndex("body"));
		item.locked = cursor.getInt(cursor.getColumnIndex("locked"));
		item.errorCode = cursor.getInt(cursor.getColumnIndex("error_code"));
		item.seen = cursor.getInt(cursor.getColumnIndex("seen"));
		item.serviceCenter = cursor.getString(cursor
				.getColumnIndex("service_center"));
		return item;
	}
	
	/**
	 * msg must hold at least one part. Header fields come from the first part, and the body joins
	 * each part's display text in order. date is the receive time in ms, and type 1 is the inbox
	 * type used by the system SMS provider.
	 */
	public static SmsRecord fromSmsMessages(SmsMessage[] msg) {
		SmsRecord item = new SmsRecord();

		item.address = msg[0].getOriginatingAddress();
		item.date = System.currentTimeMillis();
		item.protocol = msg[0].getProtocolIdentifier();
		item.read = 0;
		item.status = msg[0].getStatus();
		item.type = 1;
		item.replyPathPresent = 0;
		item.serviceCenter = msg[0].getServiceCenterAddress();
		StringBuilder bodyText = new StringBuilder();
		for (SmsMessage smsMessage : msg) {
            bodyText.append(smsMessage.getDisplayMessageBody());
        }
		item.body = bodyText.toString();
		item.locked = 0;
		item.errorCode = 0;
		item.seen = 0;

		return item;
	}
}
