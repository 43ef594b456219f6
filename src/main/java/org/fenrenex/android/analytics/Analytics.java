package org.fenrenex.android.analytics;

import android.util.Log;

/**
 * Event tracking. No analytics service is used: each event is written to the log.
 */
public class Analytics {

	public static void trackEvent(String category, String action, String label, long value) {
		Log.i("Analytics", category + "/" + action + "/" + label + ": " + value);
	}
}
