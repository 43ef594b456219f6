package org.fenrenex.android;

import android.app.Activity;

/**
 * Small helpers for the android code.
 */
public class AndroidUtil {

	/** when set, banners come only from the network with id "dummy" */
	public static boolean useDummyAds = false;

	/**
	 * @return true if the activity is there and neither finishing nor destroyed
	 */
	public static boolean isActivityActive(Activity activity) {
		return activity != null && !activity.isFinishing() && !activity.isDestroyed();
	}
}
