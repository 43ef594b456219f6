package org.fenrenex.android.option;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.fenrenex.android.view.ViewProvider;
import org.fenrenex.game.option.BooleanOption;
import org.fenrenex.game.option.OptionListener;
import org.fenrenex.translation.TranslationBundle;

/**
 * An option editor implemented by a check box.
 * 
 * There is a number of possible states:
 * 
 * if the option has only one possible value, that value is shown in the check
 * box (either checked or not) and the option is disabled
 * 
 * if the option has two possible values, the current value is shown in the
 * check box
 */
public class OptionCheckBox implements CompoundButton.OnCheckedChangeListener, ViewProvider, OptionListener {

	/**
	 * Supplies the translated text for the label.
	 */
	public interface Translator extends TranslationBundle {

		String label();
	}

	private final BooleanOption option;

	private final LinearLayout row;

	private final CheckBox checkBox;

	private final TextView label;

	public OptionCheckBox(Context context, BooleanOption option,
			Map<String, Object> geometry, Translator translator
			) {
		this.option = option;
		this.row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);

		checkBox = new CheckBox(context);
		label = new TextView(context);
		label.setText(translator.label());
		label.setTextColor(0xffffffff);
		label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

		checkBox.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 0f));
		label.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

		// The label comes first and takes the leftover width (weight 1). The check box keeps its
		// natural width.
		row.addView(label);
		row.addView(checkBox);

		option.addListener(this);

		// The listener is attached before refresh, so if refresh changes the box state,
		// onCheckedChanged writes that value into the option.
		checkBox.setOnCheckedChangeListener(this);
		refresh();
	}

	@Override
	public View getView() {
		return row;
	}

	/**
	 * With one allowed value, the box is fixed to that value and disabled. With two, it shows the
	 * current value and can be toggled. Any other count is not handled.
	 */
	public void refresh() {
		List<Boolean> enums = option.getAllowedValues();
		if (enums.size() == 1) {
			checkBox.setChecked(enums.get(0));
			checkBox.setEnabled(false);
		} else {
			assert enums.size() == 2;
			checkBox.setChecked(option.getValue());
			checkBox.setEnabled(true);
		}
	}

	@Override
	public void valueChanged() {
		// setChecked notifies onCheckedChanged only when the state actually changes. That
		// notification writes the same value back to the option.
		checkBox.setChecked(option.getValue());
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean value) {
		option.setValue(value);
	}

}
