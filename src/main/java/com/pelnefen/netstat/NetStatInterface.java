/*
 * Declares traffic counters returned as long byte totals: receive and transmit for Wi-Fi, mobile
 * (given a Context), a uid, all traffic, or a named interface, plus two untyped item tables.
 */
package com.pelnefen.netstat;

import android.content.Context;

import java.util.ArrayList;

public interface NetStatInterface {

	public long getWifiRxBytes();

	public long getWifiTxBytes();

	public long getUidRxBytesIL(int uid);

	public long getUidTxBytesIL(int uid);

	public long getTotalRxBytesIL();

	public long getTotalTxBytesIL();

	public long getMobileRxBytesIL(Context c);

	public long getMobileTxBytesIL(Context c);
	
	public ArrayList getNetItemTable();
	
	public ArrayList getNetItemTablex();
	
	public long  getNetworkRxBytes(String inf);
	
	public long  getNetworkTxBytes(String inf);

}
