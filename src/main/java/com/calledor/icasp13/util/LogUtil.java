/*
 * Writes debug and error messages to the Android log under one shared tag.
 */
package com.calledor.icasp13.util;

import android.util.Log;

public class LogUtil {
	private static final String TAG = "icasp13";

	public static void d(String message) {
		Log.d(TAG, message);
	}

	public static void e(String message) {
		Log.e(TAG, message);
	}
}
