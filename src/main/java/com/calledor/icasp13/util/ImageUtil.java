/*
 * Converts density-independent pixels to pixels using the display metrics, e.g. 10 dip at density
 * 2 gives 20.
 */
package com.calledor.icasp13.util;

import android.content.Context;
import android.util.TypedValue;

public class ImageUtil {
	public static float dipToPixel(Context context, float dip) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
	}
}
