/*
 * Inflates a layout; with a non-null root the view is attached to it and the root is returned.
 */
package com.calledor.icasp13.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class InflateUtil {
	public static View inflate(Context context, int layout, ViewGroup root) {
		return LayoutInflater.from(context).inflate(layout, root);
	}
}
