/*
 * Builds a message dialog in code: a vertical panel holds a text above a row of equal-width
 * buttons. The button count is fixed when the dialog is built. One click handler, the dialog
 * itself, finds the index of the tapped button and passes that index to the listener.
 */
package org.fenrenex.android.view;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.fenrenex.android.activity.FenreNexActivity;

/**
 * A titled message with a row of buttons; a click hands the button's index to the listener.
 */
public class MessageDialog extends ComponentView implements View.OnClickListener {

	private final TextView message;

	private final Button[] buttons;

	private DialogInterface.OnClickListener listener;

	public MessageDialog(FenreNexActivity activity, int buttonCount) {
		// Theme 0 passes no theme of its own, so Dialog uses the default.
		super(activity, 0);

		final LinearLayout panel = new LinearLayout(activity);
		panel.setOrientation(LinearLayout.VERTICAL);
		message = new TextView(activity);
		panel.addView(message);

		final LinearLayout row = new LinearLayout(activity);
		buttons = new Button[buttonCount];
		for (int i = 0; i < buttonCount; i++) {
			buttons[i] = new Button(activity);
			buttons[i].setOnClickListener(this);
			// Width 0 with weight 1 shares the row evenly: with 3 buttons, each gets a third of
			// the width.
			row.addView(buttons[i], new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		panel.addView(row);

		setContentView(panel);
	}

	public void setMessage(String text) {
		message.setText(text);
	}

	public void setButton(int index, int text) {
		// The int overload of setText reads a string resource id, so callers pass an R.string
		// value, not a number to show.
		buttons[index].setText(text);
	}

	public void setOnButtonClickListener(DialogInterface.OnClickListener listener) {
		this.listener = listener;
	}

	public void onClick(View view) {
		// Finds the button by identity; the listener is told only for a tapped button's index, and
		// a click with no listener set does nothing.
		for (int i = 0; i < buttons.length; i++) {
			if (buttons[i] == view && listener != null) {
				listener.onClick(this, i);
			}
		}
	}
}
