/*
 * Lets a layout or dialog ask for a view to place without knowing who built it.
 */
package org.fenrenex.android.view;

import android.view.View;

/**
 * Anything that hands out a view to be placed in a layout or dialog.
 */
public interface ViewProvider {

	public View getView();

}
