/*
 * Keeps one SQLite table of schedules keyed by id, filled from server JSON arrays and marked per
 * device as registered and with an alarm choice number. Reads come back as JSON objects or single
 * integers. getAlarmTimeTrans uses SQLite's strftime with AlarmSetDTO's modifiers to compute alarm
 * times. getScheduleStartTimeCheckAlarm lets callers find another alarmed schedule at the same
 * start.
 */
package com.calledor.icasp13.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calledor.icasp13.common.AlarmSetDTO;

import org.json.JSONArray;
import org.json.JSONObject;

/** The schedules this device has seen, with their registration and alarm choice. */
public class DBHelper extends SQLiteOpenHelper {
	/**
	 * JSON keys copied into the columns of the same name; event_id, is_my_schedule and alarm are
	 * set separately.
	 */
	private static final String[] COLUMNS = { "id", "name", "date", "begin_at", "end_at", "location" };

	public DBHelper(Context context) {
		// Database file icasp13.db at version 1; onCreate runs only when the file does not exist
		// yet.
		super(context, "icasp13.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE schedule (event_id INTEGER, id INTEGER PRIMARY KEY, name TEXT, date TEXT,"
				+ " begin_at TEXT, end_at TEXT, location TEXT, is_my_schedule INTEGER DEFAULT 0, alarm INTEGER DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Stores each schedule; one stored before keeps its is_my_schedule and alarm. */
	public void addSchedule(int eventId, JSONArray schedules, boolean isMySchedule) {
		SQLiteDatabase db = getWritableDatabase();
		for (int i = 0; i < schedules.length(); i++) {
			JSONObject json = JSONUtil.getJSONObject(schedules, i);
			ContentValues values = new ContentValues();
			values.put("event_id", eventId);
			for (String column : COLUMNS) {
				values.put(column, JSONUtil.getString(json, column, ""));
			}
			// The row is updated by id first, and it is inserted with isMySchedule only when no
			// row matched, so a re-sync refreshes a schedule's text without touching its
			// registration or alarm. Missing JSON keys are stored as empty strings.
			if (db.update("schedule", values, "id = ?", new String[] { values.getAsString("id") }) == 0) {
				values.put("is_my_schedule", isMySchedule ? 1 : 0);
				db.insert("schedule", null, values);
			}
		}
	}

	public JSONObject getSchedule_scheduleID(int eventId, int scheduleId) {
		Cursor c = getReadableDatabase().rawQuery("SELECT * FROM schedule WHERE event_id = ? AND id = ?",
				new String[] { String.valueOf(eventId), String.valueOf(scheduleId) });
		JSONObject json = null;
		if (c.moveToFirst()) {
			json = new JSONObject();
			for (int i = 0; i < c.getColumnCount(); i++) {
				// Integer columns stay ints and the others become strings, e.g. alarm 1 and date
				// "2099-05-01"; a null column reads as a null string, and JSONObject.put drops
				// that key.
				JSONUtil.put(json, c.getColumnName(i),
						c.getType(i) == Cursor.FIELD_TYPE_INTEGER ? c.getInt(i) : c.getString(i));
			}
		}
		c.close();
		return json;
	}

	public void updateSchedule_isMySchedule(int scheduleId, int isMySchedule) {
		ContentValues values = new ContentValues();
		values.put("is_my_schedule", isMySchedule);
		getWritableDatabase().update("schedule", values, "id = ?", new String[] { String.valueOf(scheduleId) });
	}

	public void updateSchedule_isMySchedule(int scheduleId, int isMySchedule, int alarm) {
		ContentValues values = new ContentValues();
		values.put("is_my_schedule", isMySchedule);
		values.put("alarm", alarm);
		getWritableDatabase().update("schedule", values, "id = ?", new String[] { String.valueOf(scheduleId) });
	}

	/** The schedule's alarm choice (AlarmSetDTO no), 0 when none. */
	public int getScheduleAlarm(int scheduleId) {
		return queryInt("SELECT alarm FROM schedule WHERE id = ?", String.valueOf(scheduleId));
	}

	/** yyyyMMddHHmm of startDate (yyyy-MM-dd HH:mm:ss) shifted by the alarm choice's modifier. */
	public String getAlarmTimeTrans(String startDate, int alarmNo) {
		// SQLite applies the modifier to startDate, e.g. "2099-05-01 09:30:00" with "-5 minute"
		// gives 209905010925; an alarmNo outside the choice list throws.
		Cursor c = getReadableDatabase().rawQuery("SELECT strftime('%Y%m%d%H%M', ?, ?)",
				new String[] { startDate, AlarmSetDTO.getAlarmSetList().get(alarmNo).getTime() });
		c.moveToFirst();
		String time = c.getString(0);
		c.close();
		return time;
	}

	/** How many stored schedules start at that date and time with an alarm set. */
	public int getScheduleStartTimeCheckAlarm(String date, String beginAt) {
		return queryInt("SELECT COUNT(*) FROM schedule WHERE date = ? AND begin_at = ? AND alarm > 0", date, beginAt);
	}

	private int queryInt(String sql, String... args) {
		Cursor c = getReadableDatabase().rawQuery(sql, args);
		// An empty result gives 0, so an unknown schedule id reads as no alarm and as a count of
		// zero.
		int value = c.moveToFirst() ? c.getInt(0) : 0;
		c.close();
		return value;
	}
}
