/*
 * Reads the stored event schedule id from the app's private preferences through one shared
 * instance, 0 when it was never saved.
 */
package com.calledor.icasp13.util;

import android.content.Context;

public class SPUtil {
	private static final SPUtil INSTANCE = new SPUtil();

	public static SPUtil getInstance() {
		return INSTANCE;
	}

	public int getEventScheduleID(Context context) {
		return context.getSharedPreferences("icasp13", Context.MODE_PRIVATE).getInt("event_schedule_id", 0);
	}
}
