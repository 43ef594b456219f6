/*
 * Builds the game's dialogs on top of the platform Dialog and keeps the activity that opened them.
 * When the dialog starts, its window is stretched to the full screen width. A recursive walk sets
 * one typeface on every text view, buttons included, and click handlers can ask whether the dialog
 * is still showing before they act.
 */
package org.fenrenex.android.view;

import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.fenrenex.android.activity.FenreNexActivity;

/**
 * Base of the game's dialogs: a dialog shown over the activity that opened it.
 */
public class ComponentView extends Dialog {

	private final FenreNexActivity activity;

	/**
	 * The theme is passed straight to Dialog; the activity is kept so subclasses can reach the
	 * game through it.
	 */
	public ComponentView(FenreNexActivity activity, int theme) {
		super(activity, theme);
		this.activity = activity;
	}

	public FenreNexActivity getActivity() {
		return activity;
	}

	public FenreNexActivity getGameActivity() {
		return activity;
	}

	/**
	 * The window takes the screen's width, so rows that share it by weight are not squeezed.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// The layout can only be set here, after super.onStart() has shown the window; setting the
		// height to wrap content keeps the dialog only as tall as its rows.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * A click is handled only while the dialog is showing, so a second tap after it closed does
	 * nothing.
	 */
	protected boolean canHandleClick() {
		return isShowing();
	}

	/**
	 * Sets the typeface of every text in the dialog.
	 */
	public void setTypeface(Typeface typeface) {
		setTypeface(getWindow().getDecorView(), typeface);
	}

	/**
	 * Walks the tree depth first; Button extends TextView, so buttons get the typeface too, and a
	 * view that is neither is left alone.
	 */
	private static void setTypeface(View view, Typeface typeface) {
		if (view instanceof TextView) {
			((TextView) view).setTypeface(typeface);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				setTypeface(group.getChildAt(i), typeface);
			}
		}
	}

	public String getDialogName() {
		// Gives the class's simple name, so each subclass is named by its own class without
		// overriding this method.
		return getClass().getSimpleName();
	}
}
