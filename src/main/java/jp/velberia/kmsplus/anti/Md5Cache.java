/*
 * Caches MD5 digests of files, keyed by an MD5 of the file name followed by its size. loadCache
 * fills dbCache once from the filemd5cache table. cacheResult adds digests computed at runtime to
 * a separate in-memory map. lookupCache checks the database entries first and then the runtime
 * ones. Both maps are synchronized wrappers, and keys are wrapped in ByteArrayKey before use.
 */
package jp.velberia.kmsplus.anti;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import jp.velberia.kmsplus.ByteArrayKey;
import jp.velberia.kmsplus.HashUtil;

class Md5Cache {
	private Map cache = Collections.synchronizedMap(new HashMap());
	private Map dbCache = Collections.synchronizedMap(new HashMap());

	/**
	 * The key is MD5(name + decimal size): for example, name "a.apk" and size 120 hash the string
	 * "a.apk120". outKey must have 16 bytes free.
	 */
	private boolean computeKey(String name, int size, ByteBuffer outKey) {
		MessageDigest md5 = null;
		String filekey = name+String.valueOf(size);
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return false;
		}
		md5.update(filekey.getBytes());
		outKey.put(md5.digest());
		return true;
	}

	public void loadCache(Context c) {
		// The flag is set before the query runs, so later calls return at once even if this first
		// load threw.
		if (initialized)
			return;
		initialized=true;
		DefenseLogDbHelper dbHelper = new DefenseLogDbHelper(c,
				"anti_scan_db", null, 2);
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		Cursor cursor = null;
		try {
			cursor = db.query("filemd5cache", null, null, null, null,
					null, null);
			int fileColumn = cursor.getColumnIndex("filename");
			int md5Column = cursor.getColumnIndex("md5");
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				byte[] filekey = HashUtil.fromHex(cursor.getString(fileColumn));
				byte[] md5 = HashUtil.fromHex(cursor.getString(md5Column));
				// Stored hex strings are decoded to bytes so these keys take the same form as the
				// ones computeKey produces.
				dbCache.put(new ByteArrayKey(filekey), md5);
				cursor.moveToNext();
			}

		} finally {
			if (cursor != null)
				cursor.close();
			db.close();
			dbHelper.close();
		}
	}

	public void cacheResult(String name, int size, ByteBuffer md5) {
		ByteBuffer filekey = ByteBuffer.allocate(16);
		if (!computeKey(name, size, filekey))
			return;
		Log.d("CalcMd5", "cache filemd5, key=" + HashUtil.toHex(filekey.array())
				+ " value=" + HashUtil.toHex(md5.array()));
		// The whole backing array of md5 is stored, so the caller's buffer should hold exactly the
		// digest.
		cache.put(new ByteArrayKey(filekey.array()), md5.array());
	}

	private boolean initialized = false;

	public boolean lookupCache(String name, int size, ByteBuffer outMd5) {
		ByteBuffer filekey = ByteBuffer.allocate(16);
		if (!computeKey(name, size, filekey))
			return false;
		// For the same key, a database entry takes precedence over a runtime one.
		byte[] md5hit = (byte[]) dbCache.get(new ByteArrayKey(filekey.array()));
		if (md5hit == null) {
			md5hit = (byte[]) cache.get(new ByteArrayKey(filekey.array()));
		}

		if (md5hit == null) {
			return false;
		}
		// outMd5 needs room for the cached digest; the log line then prints its whole backing
		// array.
		outMd5.put(md5hit);
		Log.d("CalcMd5", String.format(
				"%s, hit cache, key=%s, value=%s", name,
				HashUtil.toHex(filekey.array()),
				HashUtil.toHex(outMd5.array())));
		return true;
	}

}
