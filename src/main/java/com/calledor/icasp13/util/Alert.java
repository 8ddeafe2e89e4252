/*
 * Shows a message as a long-duration toast in the given context.
 */
package com.calledor.icasp13.util;

import android.content.Context;
import android.widget.Toast;

public class Alert {
	public static void toastLong(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
}
