package org.fenrenex.android;

import android.app.Activity;
import android.content.Context;
import android.view.Window;

/**
 * Facts about how the screen is laid out on this device.
 */
public class DeviceLayout {

	/**
	 * True when the action bar lies over the top of the content, so views must leave room under
	 * it.
	 */
	public static boolean needsTopOffset(Context context) {
		return context instanceof Activity
				&& ((Activity) context).getWindow().hasFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
	}

}
