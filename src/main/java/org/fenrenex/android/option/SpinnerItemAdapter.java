/*
 * An ArrayAdapter over string items that applies one typeface both to the closed view and to the
 * drop-down rows it creates.
 */
package org.fenrenex.android.option;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Shows the translated items of a spinner in the given layout and typeface. Item ids are positions.
 */
public class SpinnerItemAdapter extends ArrayAdapter<String> {

	private final Typeface typeface;

	public SpinnerItemAdapter(Context context, int layout, Typeface typeface, String[] items) {
		super(context, layout, items);
		this.typeface = typeface;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The typeface is applied again on every call, because recycled views arrive through
		// convertView.
		return applyTypeface(super.getView(position, convertView, parent));
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return applyTypeface(super.getDropDownView(position, convertView, parent));
	}

	private View applyTypeface(View view) {
		// A null typeface keeps each row's default; otherwise the row view from the layout must be
		// a TextView, or the cast fails.
		if (typeface != null) {
			((TextView) view).setTypeface(typeface);
		}
		return view;
	}

}
