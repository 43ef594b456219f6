/*
 * Converts dp to whole pixels with the platform's TypedValue conversion, rounded to the nearest
 * pixel; at density 1.5, 40 dp gives 60 px.
 */
package org.fenrenex.android.util;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Converts density-independent sizes to pixels of the screen.
 */
public class Dimensions {

	public static int toPixels(Resources resources, int dp) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				resources.getDisplayMetrics()));
	}

}
