/*
 * A platform spinner that always opens its items in a dialog, never as a dropdown list.
 */
package org.fenrenex.android.view;

import android.content.Context;
import android.widget.Spinner;

/**
 * The spinner of the option editors: opens its items in a dialog headed by the prompt.
 */
public class G4ASpinner extends Spinner {

	public G4ASpinner(Context context) {
		// MODE_DIALOG picks the dialog style once at construction; a spinner's mode can't be
		// changed after it is built.
		super(context, Spinner.MODE_DIALOG);
	}

}
