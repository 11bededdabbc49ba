/*
 * Keeps mobile traffic in the SQLite database "traffic_db". One table holds totals keyed only by
 * day of month; the other holds per-package figures keyed by package name. Each synchronized
 * method that touches data opens the database, calls createTables and closes the database before
 * returning. saveDayTraffic adds to today's total; readMonthlyTotal and readDailyTraffic read
 * totals back; updateProcessTraffic and readProcessTraffic store and load ProcessTraffic rows;
 * clearAll empties both tables. The day key carries no month, so rows from earlier months stay
 * under the same keys until cleared.
 */
package jp.velberia.kmsplus.traffic;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class TrafficDatabaseHelper extends SQLiteOpenHelper {

	private Context context;

	public TrafficDatabaseHelper(Context context) {
		super(context, "traffic_db", null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * IF NOT EXISTS makes this idempotent, which lets each access method call it first and still
	 * work if the tables were dropped.
	 */
	protected void createTables(SQLiteDatabase db) {
		String sql = "create table IF NOT EXISTS " + getTotalTableName()
				+ "(day int NOT NULL, mobile double, PRIMARY KEY(day))";
		db.execSQL(sql);
		Log.d("db", sql);
		sql = "create table IF NOT EXISTS " + getProcessTableName()
				+ "(packageName varchar(128) NOT NULL, "
				+ "appName varchar(128) NOT NULL, today3gtraffic double, "
				+ "month3gtraffic double, lastTraffic double, PRIMARY KEY(packageName))";
		db.execSQL(sql);
		Log.d("db", sql);
	}

	/**
	 * Protected, so a subclass can route createTables and every query to other tables.
	 */
	protected String getTotalTableName() {
		return "traffic_total_table";
	}

	protected String getProcessTableName() {
		return "traffic_process_ranklist_table";
	}

	/**
	 * Returns today's row as dayTraffic and the sum of rows for days 0 through tomorrow as
	 * monthTraffic, in the stored unit. Example: on the 10th, with rows for days 1 to 10 of 100
	 * each, dayTraffic is 100 and monthTraffic is 1000.
	 */
	public synchronized TrafficRecord readMonthlyTotal() {
		TrafficRecord record = new TrafficRecord();
		int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		SQLiteDatabase database = getReadableDatabase();
		createTables(database);
		Cursor cursor = database.query(getTotalTableName(), null,
				"day between ? and ?", new String[] { "0",
						String.valueOf(day + 1) }, null, null, "day");
		// On an empty result the loop never runs and the record is returned as constructed.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			if (cursor.getInt(cursor.getColumnIndex("day")) == day) {
				record.dayTraffic = cursor.getDouble(cursor
						.getColumnIndex("mobile"));
			}
			record.monthTraffic += cursor
					.getDouble(cursor.getColumnIndex("mobile"));
			cursor.moveToNext();
		}
		cursor.close();
		database.close();
		return record;
	}

	/**
	 * 单位：mb
	 */
	public synchronized Double[] readDailyTraffic() {
		// Returns one value per day of the current month at index day - 1. Days with no row stay
		// 0, never null.
		Calendar calendar = Calendar.getInstance();
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int amount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		Double[] data = new Double[amount];
		for (int i = 1; i <= amount; i++) {
			data[i - 1] = 0d;
		}
		SQLiteDatabase database = getReadableDatabase();
		createTables(database);
		// Only days up to today are read, so i - 1 stays inside the array even when an older row
		// holds day 31 in a shorter month.
		Cursor cursor = database.query(getTotalTableName(), null,
				"day <= ?", new String[] { String.valueOf(day) },
				null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			int i = cursor.getInt(cursor.getColumnIndex("day"));
			if (i > 0) {
				double toages = cursor.getDouble(cursor
						.getColumnIndex("mobile")) / 1024;
				toages = Math.round(toages * 100) / 100.0;
				data[i - 1] = toages;
			}
			cursor.moveToNext();
		}
		cursor.close();
		database.close();
		return data;
	}

	/**
	 * Loads every row into a map keyed by package name. action is not stored, so each
	 * ProcessTraffic comes back with action 0.
	 */
	public synchronized HashMap readProcessTraffic(long month) {
		HashMap<String, ProcessTraffic> result = new HashMap<String, ProcessTraffic>();
		SQLiteDatabase database = getReadableDatabase();
		createTables(database);
		String tableName = getProcessTableName();
		Cursor cursor = database.query(tableName, null, null, null, null, null, null);
		Log.d("traffic", "start read process traffic");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			ProcessTraffic traffic = new ProcessTraffic();
			traffic.packageName = cursor.getString(cursor.getColumnIndex("packageName"));
			traffic.today3gTraffic = cursor.getDouble(cursor.getColumnIndex("today3gtraffic"));
			traffic.month3gTraffic = cursor.getDouble(cursor.getColumnIndex("month3gtraffic"));
			traffic.lastTraffic = cursor.getDouble(cursor.getColumnIndex("lastTraffic"));
			traffic.appName = cursor.getString(cursor.getColumnIndex("appName"));
			result.put(traffic.packageName, traffic);
			Log.d("traffic", String.format("package:%s, appName:%s, today3gtraffic:%f, month3gtraffic:%f",
					traffic.packageName, traffic.appName, traffic.today3gTraffic, traffic.month3gTraffic));
			cursor.moveToNext();
		}
		Log.d("traffic", "end read process traffic");
		cursor.close();
		database.close();
		return result;
	}

	/**
	 * 单位：KB
	 */
	public synchronized void saveDayTraffic(double traffic) {
		// Adds traffic to today's stored total, inserting the row on first use. Example: 500
		// stored plus 120 saved leaves 620.
		int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		SQLiteDatabase database = getWritableDatabase();
		createTables(database);
		Cursor cursor = database.query(getTotalTableName(), null, "day=?",
				new String[] { String.valueOf(day) }, null, null, null);
		cursor.moveToFirst();
		long result = 0;
		double old_traffic = 0;
		if (cursor.isAfterLast()) {
			cursor.close();
			ContentValues data = new ContentValues();
			data.put("day", day);
			data.put("mobile", traffic);
			// insert returns the new row id or -1, and update below returns the number of rows
			// changed; the result is only logged.
			result = database.insert(getTotalTableName(), null, data);
		} else {
			old_traffic = cursor.getDouble(cursor.getColumnIndex("mobile"));
			cursor.close();
			ContentValues data = new ContentValues();
			data.put("day", day);
			data.put("mobile", traffic + old_traffic);
			result = database.update(getTotalTableName(), data, "day=?",
					new String[] { String.valueOf(day) });
		}
		Log.d("traffic", String.format("save toady traffic, old_traffic:%fkb, new_traffic:%fkb, result:%d",
				old_traffic, traffic, result));
		database.close();
	}

	/**
	 * Deletes all rows from both tables but keeps the tables.
	 */
	public synchronized void clearAll() {
		SQLiteDatabase database = getWritableDatabase();
		createTables(database);
		database.delete(getTotalTableName(), null, null);
		database.delete(getProcessTableName(), null, null);
		database.close();
	}

	/**
	 * Writes every entry in one transaction; a null list returns without opening the database. If
	 * any step throws, for example on an element that is not a ProcessTraffic,
	 * setTransactionSuccessful is skipped and endTransaction in finally rolls back every row
	 * before closing.
	 */
	public synchronized void updateProcessTraffic(long month, List processList) {
		if (processList == null) {
			return;
		}
		String tableName = getProcessTableName();
		SQLiteDatabase database = getWritableDatabase();
		createTables(database);
		database.beginTransaction();
		Log.d("traffic", "start update process traffic");
		try {
			for (Object object : processList) {
				ProcessTraffic traffic = (ProcessTraffic) object;
				ContentValues values = new ContentValues();
				values.put("packageName", traffic.packageName);
				values.put("today3gtraffic", traffic.today3gTraffic);
				values.put("month3gtraffic", traffic.month3gTraffic);
				values.put("lastTraffic", traffic.lastTraffic);
				values.put("appName", traffic.appName);
				// action 2: update existing row, action 1: insert new row
				if (traffic.action == 2) {
					// Matches by package name; if nothing matches, 0 rows change and no row is
					// added.
					long result = database.update(tableName, values, "packageName=?",
							new String[]{traffic.packageName});
					Log.d("traffic", "update process traffic, result:" + result + ", packageName:" + traffic.packageName);
					continue;
				} else if (traffic.action == 1) {
					// Fails with -1 if the package name already exists, since it is the primary
					// key. Entries with any other action are skipped.
					long result = database.insert(tableName, null, values);
					Log.d("traffic", "insert process traffic, result:" + result + ", packageName:" + traffic.packageName);
				}

			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
			database.close();
			Log.d("traffic", "end update process traffic");
		}

	}
}
