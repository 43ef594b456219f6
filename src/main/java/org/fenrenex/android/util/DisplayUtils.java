/*
 * Scales dp by the screen density and rounds; 6 dp at density 2.75 gives 16.5, which rounds to 17
 * px.
 */
package org.fenrenex.android.util;

import android.content.res.Resources;

/**
 * Conversions between display units.
 */
public class DisplayUtils {

	public static int dipToPixels(Resources resources, int dip) {
		return Math.round(dip * resources.getDisplayMetrics().density);
	}

}
