/*
 * Shows the game options editor in a panel dialog and returns the chosen values. The constructor
 * loads the current game's option values into the OptionsProvider and builds an
 * AndroidOptionsEditor over it. The accept button stores selection back into the provider, logs it
 * and hands it to the OnAcceptListener.
 */
package org.fenrenex.android.option;

import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.HashMap;

import org.fenrenex.android.GameApplication;
import org.fenrenex.android.R;
import org.fenrenex.android.activity.FenreNexActivity;
import org.fenrenex.android.view.ComponentView;
import org.fenrenex.game.option.MutableOptions;
import org.fenrenex.game.option.OptionsProvider;
import org.fenrenex.game.option.UnsupportedOptionCombination;

public class GameSettingsDialog extends ComponentView implements
		View.OnClickListener {

	public interface OnAcceptListener {

		void onOptionsAccepted(MutableOptions options);

	}

	private final OptionsProvider options;

	/**
	 * Holds the current game's option values, or the provider's defaults when those cannot be
	 * loaded.
	 */
	private MutableOptions selection;

	private final Button acceptButton;

	private final OnAcceptListener listener;

	public GameSettingsDialog(FenreNexActivity activity,
			OnAcceptListener listener) {
		super(activity, android.R.style.Theme_Panel);
		this.listener = listener;

		this.setContentView(R.layout.g4a_game_settings_dialog);

		GameApplication application = (GameApplication) activity
				.getApplication();
		this.options = application.getGameOptions();
		this.selection = application.getCurrentGame().getOptionValues();

		// loadOptions throws UnsupportedOptionCombination when the values do not fit together. The
		// error is logged and selection falls back to createDefaultOptions().
		try {
			options.loadOptions(selection);
		} catch (UnsupportedOptionCombination e) {
			Log.e("G4A", "Unsupported option combination: " + e.getMessage());
			this.selection = options.createDefaultOptions();
		}

		View optionsView = createOptionsView(activity);

		ViewGroup panel = (ViewGroup) findViewById(R.id.g4a_gameOptionsPanel);
		panel.addView(optionsView);

		acceptButton = (Button) findViewById(R.id.g4a_acceptButton);
		acceptButton.setOnClickListener(this);

		// The application typeface is applied only when one is set.
		Typeface typeface = application.getTypeface();
		if (typeface != null) {
			setTypeface(typeface);
		}
	}

	private View createOptionsView(FenreNexActivity activity) {
		GameApplication application = (GameApplication) activity
				.getApplication();
		AndroidOptionsEditor.Translator translator = application.getOptionsTranslator();
		// The editor is given an empty geometry map.
		HashMap<String, Object> geometry = new HashMap<String, Object>();
		AndroidOptionsEditor optionsEditor = new AndroidOptionsEditor(activity,
				options, geometry, translator,
				application.getTypeface());
		View result = optionsEditor.getView();
		result.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return result;
	}

	@Override
	public void onClick(View view) {
		if (view == acceptButton) {
			// canHandleClick gates the accept. The dialog is dismissed before the options are
			// stored, logged and sent to the listener, in that order.
			if (canHandleClick()) {
				this.dismiss();
				this.options.storeOptions(selection);
				getActivity().getGameApplication()
						.getLogger().info("Selected options: " + selection);
				listener.onOptionsAccepted(selection);
			}
		}
	}

	@Override
	public String getDialogName() {
		return "GameSettings";
	}

}
