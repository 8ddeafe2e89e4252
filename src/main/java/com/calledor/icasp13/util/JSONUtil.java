/*
 * Wraps org.json calls so callers get null or a default instead of exceptions; a null object, a
 * missing key or a wrong type all take the fallback.
 */
package com.calledor.icasp13.util;

import org.json.JSONArray;
import org.json.JSONObject;

/** JSON access that answers null or the given default instead of throwing. */
public class JSONUtil {
	public static JSONObject createObject(String json) {
		try {
			return new JSONObject(json);
		} catch (Exception e) {
			return null;
		}
	}

	public static String getString(JSONObject json, String key) {
		return getString(json, key, "");
	}

	public static String getString(JSONObject json, String key, String defaultValue) {
		try {
			// Non-string values are converted, e.g. 5 gives "5"; a missing key or a null json
			// gives the default.
			return json.getString(key);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static int getInteger(JSONObject json, String key, int defaultValue) {
		try {
			return json.getInt(key);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static boolean getBoolean(JSONObject json, String key, boolean defaultValue) {
		try {
			return json.getBoolean(key);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static JSONObject getJSONObject(JSONObject json, String key) {
		// The opt variants return null for a missing key or for a value of another type.
		return json == null ? null : json.optJSONObject(key);
	}

	public static JSONObject getJSONObject(JSONArray array, int index) {
		return array == null ? null : array.optJSONObject(index);
	}

	public static JSONArray getJSONArray(JSONObject json, String key) {
		return json == null ? null : json.optJSONArray(key);
	}

	public static void put(JSONObject json, String key, Object value) {
		try {
			json.put(key, value);
		} catch (Exception e) {
			// Failures, e.g. a null json or a non-finite number, are only logged.
			LogUtil.e(e.toString());
		}
	}
}
