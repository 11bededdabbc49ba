/*
 * Keeps one in-memory, process-wide table of settings for each phone number, filled from reply
 * texts shaped like "x#type#value" or "x#位置#value#lat#lon". parseResponse splits the text, stores
 * the type as an int through putInt, and for the five-part form also stores latitude and longitude
 * strings through putValue. getInt and getValue read entries back, with 4 as the int default and
 * null as the string default. Every lookup goes through findSessionMap, which matches numbers by
 * containment after normalizing, so a short or prefixed form of a number reaches the same map.
 */
package jp.velberia.kmsplus.burglar;

import android.util.Log;

import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

import jp.velberia.kmsplus.anti.AntiScanUtils;

public class BurglarSession {

	/**
	 * Created lazily by getInstance under the class lock and never replaced afterwards.
	 */
	private static BurglarSession instance;
	/**
	 * Raw map from a phone key, stored as it was passed to put, to a HashMap from lower-cased type
	 * to an Integer (written by putInt) or a String (written by putValue).
	 */
	private HashMap sessions;

	private BurglarSession() {
		sessions = new HashMap();
	}

	/**
	 * A stored number matches when either number, normalized, contains the other. For example, "2345" matches
	 * "12345". If several keys match, the last one found wins.
	 */
	private HashMap findSessionMap(String phone) {
		HashMap result = null;
		// The loop runs over every key without stopping. If the normalized number is empty,
		// indexOf returns 0 and every key matches.
		phone = AntiScanUtils.normalizePhone(phone);
		for (String key : (Set<String>) sessions.keySet()) {
			String stored = AntiScanUtils.normalizePhone(key);
			if (-1 != stored.indexOf(phone) || -1 != phone.indexOf(stored)) {
				result = (HashMap) sessions.get(key);
			}
		}

		return result;
	}

	public static synchronized BurglarSession getInstance() {
		if (instance == null) {
			instance = new BurglarSession();
		}
		return instance;
	}

	/**
	 * Has no lock of its own and relies on the caller holding one; parseResponse calls it inside
	 * synchronized(this).
	 */
	private void putValue(String phone, String type, String value) {
		type = type.toLowerCase(Locale.ENGLISH);
		HashMap map = findSessionMap(phone);
		if (map == null) {
			map = new HashMap();
			sessions.put(phone, map);
		}
		map.put(type, value);
	}
@SuppressWarnings("unchecked")
	public void parseResponse(String phone, String content) {
		synchronized (this) {
			phone = AntiScanUtils.normalizePhone(phone);
			// The content is lower-cased before splitting, so types and values are stored
			// lower-case. For example, "Burglar#Lock#1" becomes ["burglar","lock","1"], length 3,
			// and stores lock=1. Trailing empty parts are dropped by split, so "a#b#" has length 2
			// and is ignored.
			String[] command = content.toLowerCase(Locale.ENGLISH).split("#");
			if (command != null) {
				if (command.length == 3) {
					String type = command[1];
					String value = command[2];
					putInt(phone, type, value);
					Log.d("BurglarSession",
							phone + "," + type + "," + value);
				} else if (command.length == 5) {
					// A five-part text is stored only when its second part starts with 位置; other
					// five-part texts and other lengths are ignored.
					if (AntiScanUtils.startsWithIgnoreCase(command[1],
							"位置")) {
						String type = command[1];
						String value = command[2];
						putInt(phone, type, value);
						putValue(phone, "gps_lat",
								command[3]);
						putValue(phone, "gps_lon",
								command[4]);
						Log.d("BurglarSession", phone + "," + type
								+ "," + value + "," + command[3]
								+ "," + command[4]);
					}
				}
			}
		}
	}
	@SuppressWarnings("unchecked")
	public void putInt(String phone, String type, String value) {
		synchronized (this) {
			type = type.toLowerCase(Locale.ENGLISH);
			HashMap map = findSessionMap(phone);

			if (map == null) {
				map = new HashMap();
				sessions.put(phone, map);
			}
			// A value that isn't an integer is stored as 4, the same value getInt returns on a
			// miss. For example, "abc" stores 4.
			int iValue = 4;
			try {
				iValue = Integer.valueOf(value);
			} catch (Exception e) {
				;
			}
			map.put(type, iValue);
		}
	}

	public int getInt(String phone, String type) {
		synchronized (this) {
			type = type.toLowerCase(Locale.ENGLISH);
			HashMap map = findSessionMap(phone);
			if (map == null) {
				return 4;
			} else {
				// This cast expects an entry written by putInt; gps_lat and gps_lon hold Strings
				// and are read with getValue.
				Integer value = (Integer) map.get(type);
				if (value == null) {
					return 4;
				} else {
					return value.intValue();
				}
			}
		}
	}

	public String getValue(String phone, String type) {
		synchronized (this) {
			type = type.toLowerCase(Locale.ENGLISH);
			HashMap map = findSessionMap(phone);
			if (map == null) {
				return null;
			} else {
				// This cast expects an entry written by putValue; types stored by putInt hold
				// Integers and are read with getInt.
				String value = (String) map.get(type);
				if (value == null) {
					return null;
				} else {
					return value;
				}
			}
		}
	}

	/**
	 * Stores 4, the same value getInt returns for a missing type, so a reset type reads as if it
	 * had never been set. The lock is re-entrant, so the nested synchronized(this) in putInt does
	 * not block.
	 */
	public synchronized void resetSetting(String safePhone, String type) {
		putInt(safePhone, type, String.valueOf(4));
	}

}
