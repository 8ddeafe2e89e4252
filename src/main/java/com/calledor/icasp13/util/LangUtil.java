/*
 * Reads a string resource by id from the given context.
 */
package com.calledor.icasp13.util;

import android.content.Context;

public class LangUtil {
	public static String getStringFromRes(Context context, int resId) {
		return context.getString(resId);
	}
}
