/*
 * Plain holder for one call log record: number, contact name, time, type and flag. All fields are
 * public and mutable.
 */
package jp.velberia.kmsplus.block;

class CallLogEntry{
	public String number;
	public String name;
	public long time;
	public int type;
	public int flag;

	public CallLogEntry(String number, String name,long time,int type,int flag) {
		super();
		this.number = number;
		this.name = name;
		this.time=time;
		this.type=type;
		this.flag=flag;
	}
}
