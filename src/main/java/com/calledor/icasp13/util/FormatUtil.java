package com.calledor.icasp13.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class FormatUtil {
	public static boolean isNullorEmpty(String value) {
		return value == null || value.length() == 0;
	}

	/** Rewrites a date from one pattern into another; "" when it does not match. */
	public static String FormatDateConvertString(String value, String from, String to) {
		try {
			// E.g. "2099-05-01" from yyyy-MM-dd to yyyy.MM.dd. gives "2099.05.01.".
			return new SimpleDateFormat(to, Locale.US).format(new SimpleDateFormat(from, Locale.US).parse(value));
		} catch (Exception e) {
			return "";
		}
	}
}
