/*
 * Builds one vertical layout of editor rows from an options provider at construction. Each option
 * picks its editor by its type, gets the translator keyed by its name, and shares the same
 * geometry map; the finished layout is what getView returns.
 */
package org.fenrenex.android.option;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Map;

import org.fenrenex.android.view.ViewProvider;
import org.fenrenex.game.option.BooleanOption;
import org.fenrenex.game.option.ChoiceOption;
import org.fenrenex.game.option.OptionDescriptor;
import org.fenrenex.game.option.OptionsProvider;
import org.fenrenex.translation.TranslationBundle;

/**
 * Edits the options of a game: a row per option, a check box for an on/off option and a spinner
 * for any other choice, in the order the options are given.
 */
public class AndroidOptionsEditor implements ViewProvider {

	/**
	 * The translators of the editors, by option name (strings listEditor_[name]_label, ...).
	 */
	public interface Translator extends TranslationBundle {

		/**
		 * Each method returns the translator for one option, looked up by the option's name.
		 */
		OptionSpinner.Translator listEditor(String name);

		OptionCheckBox.Translator checkBoxEditor(String name);

	}

	private final LinearLayout view;

	public AndroidOptionsEditor(Context context, OptionsProvider options,
			Map<String, Object> geometry, Translator translator, Typeface typeface) {
		view = new LinearLayout(context);
		view.setOrientation(LinearLayout.VERTICAL);
		for (OptionDescriptor option : options.getOptions()) {
			ViewProvider editor;
			// Every option that is not a BooleanOption must be a ChoiceOption; the cast fails for
			// any other kind.
			if (option instanceof BooleanOption) {
				editor = new OptionCheckBox(context, (BooleanOption) option, geometry,
						translator.checkBoxEditor(option.getName()));
			} else {
				editor = new OptionSpinner(context, (ChoiceOption<?>) option, geometry,
						translator.listEditor(option.getName()), typeface);
			}
			view.addView(editor.getView());
		}
	}

	@Override
	public View getView() {
		return view;
	}

}
