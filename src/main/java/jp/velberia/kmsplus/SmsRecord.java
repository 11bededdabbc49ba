package jp.velberia.kmsplus;

/**
 * One text message as stored in the sms tables of block.db and privacy.db and in the system inbox.
 */
public class SmsRecord {
	public long id;
	public long privacyContactId;
	public long date;
	public String address;
	public String body;
	public String serviceCenter;
	public String contactName;
	public int protocol;
	public int read;
	public int status;
	public int type;
	public int replyPathPresent;
	public int locked;
	public int errorCode;
	public int seen;
}
