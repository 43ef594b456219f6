/*
 * Edits one choice option with a labelled drop-down row. The list items are the translated
 * toString() of the option's allowed values, rebuilt by refresh(). The selection follows the
 * option's value through valueChanged(), and a user's pick writes the matching allowed value back
 * into the option. The constructor registers this row as the option's listener and calls
 * refresh(), so the spinner starts in step with the option.
 */
package org.fenrenex.android.option;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.fenrenex.android.R;
import org.fenrenex.android.util.DisplayUtils;
import org.fenrenex.android.view.G4ASpinner;
import org.fenrenex.android.view.ViewProvider;
import org.fenrenex.game.option.ChoiceOption;
import org.fenrenex.game.option.OptionListener;
import org.fenrenex.game.option.SettableOption;
import org.fenrenex.translation.TranslationBundle;

public class OptionSpinner implements AdapterView.OnItemSelectedListener, ViewProvider, OptionListener {
	
	public interface Translator extends TranslationBundle {
		
		String label();
		
		String prompt();
		
		String item(String item);
		
	}

	private final ChoiceOption<?> option;

	private final LinearLayout row;

	private final TextView label;

	private final Spinner spinner;

	private final Translator translator;

	private final Context context;

	private final Typeface typeface;
	
	@SuppressWarnings("boxing")
	public OptionSpinner(Context context,
			ChoiceOption<?> option,
			Map<String, Object> geometry, Translator translator, Typeface typeface) {
		this.context = context;
		this.option = option;
		this.translator = translator;
		this.typeface = typeface;
		this.row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);

		label = new TextView(context);
		label.setText(translator.label());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
		// The label takes half the row's spare width (weight 1, like the spinner), with 4 dip
		// margins on both sides.
		params.rightMargin = params.leftMargin = DisplayUtils.dipToPixels(context.getResources(), 4);
		label.setLayoutParams(params);
		label.setTextColor(0xffffffff);
		label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

		spinner = new G4ASpinner(context);
		// The spinner is fixed at 40 dip high, converted to pixels for the current display.
		int height = DisplayUtils.dipToPixels(context.getResources(), 40);
		spinner.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, height, 1f));
		spinner.setPrompt(translator.prompt());
		spinner.setOnItemSelectedListener(this);

		row.addView(label);
		row.addView(spinner);

		option.addListener(this);

		refresh();
	}

	@Override
	public View getView() {
		return row;
	}

	/**
	 * Call again when the allowed values change: a new adapter replaces the old one, and the
	 * selection is then re-synced.
	 */
	public void refresh() {
		List<?> enums = option.getAllowedValues();
		int resultSize = enums.size();
		String[] result = new String[resultSize];
		for (int i = 0; i < resultSize; i++) {
			// An allowed value whose toString() is "yes" is shown as translator.item("yes").
			result[i] = translator.item(enums.get(i).toString());
		}
		SpinnerItemAdapter adapter = new SpinnerItemAdapter(context, R.layout.g4a_spinner_item,
				typeface, result);
		spinner.setAdapter(adapter);
		valueChanged();
	}

	@Override
	public void valueChanged() {
		@SuppressWarnings("unchecked")
		int position = ((ChoiceOption<Object>) option).getAllowedValues()
				.indexOf(option.getValue());
		// Like setChecked, the selection is set only when it changes, so the onItemSelected it
		// may call writes no value back to listening editors.
		if (position != spinner.getSelectedItemPosition()) {
			spinner.setSelection(position);
		}
	}

	@SuppressWarnings({ "unchecked", "boxing" })
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The row id is used as the index into the allowed values. The raw SettableOption cast
		// lets an Object value be set on the wildcard option.
		Object newValue = option.getAllowedValues().get((int) id);
		((SettableOption) option).setValue(newValue);
	}

	/**
	 * Clearing the selection leaves the option unchanged.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
