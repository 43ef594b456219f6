/*
 * A platform push button that the views holding it create and place.
 */
package org.fenrenex.android.view;

import android.content.Context;
import android.widget.Button;

/**
 * The framework's push button, placed by the views that own it.
 */
public class G4AButton extends Button {

	public G4AButton(Context context) {
		super(context);
	}

}
