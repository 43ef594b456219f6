/*
 * Edits the interface settings (sound and music volume, animation speed, round and game delay,
 * small cards, full screen) in a panel dialog. The constructor looks up each widget, hides the
 * rows whose setting Options lacks, loads the stored values and fills the value labels.
 * onProgressChanged turns each bar position into its label text as the bar moves. Accept copies
 * every control back into Options, saves them and notifies the activity's settings listener;
 * cancel only dismisses.
 */
package org.fenrenex.android.option;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import org.fenrenex.android.GameApplication;
import org.fenrenex.android.R;
import org.fenrenex.android.activity.FenreNexActivity;
import org.fenrenex.android.play.GamePlayActivity;
import org.fenrenex.android.view.ComponentView;

public class InterfaceSettingsDialog extends ComponentView implements
		View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	private final SeekBar soundVolumeBar;

	private final SeekBar musicVolumeBar;

	private final SeekBar animSpeedBar;

	private final SeekBar roundDelayBar;

	private final SeekBar gameDelayBar;

	private final CheckBox smallCardsBox;

	private final CheckBox fullScreenBox;

	private final Button acceptButton;

	private final Button cancelButton;

	/**
	 * Application options, both the source of the initial values and the target of accept.
	 */
	private final Options settings;

	private final TextView soundVolumeLabel;

	private final TextView musicVolumeLabel;

	private final TextView animSpeedLabel;

	private final TextView roundDelayLabel;

	private final TextView gameDelayLabel;

	private final ViewGroup soundVolumePanel;

	private final ViewGroup musicVolumePanel;

	private final ViewGroup animSpeedPanel;

	private final ViewGroup roundDelayPanel;

	private final ViewGroup gameDelayPanel;

	public InterfaceSettingsDialog(FenreNexActivity activity) {
		super(activity, android.R.style.Theme_Panel);
		this.setContentView(R.layout.g4a_interface_settings_dialog);
		soundVolumePanel = (ViewGroup) findViewById(R.id.g4a_soundVolumePanel);
		soundVolumeBar = (SeekBar) findViewById(R.id.g4a_soundVolumeBar);
		soundVolumeLabel = (TextView) findViewById(R.id.g4a_soundVolumeLabel);
		musicVolumePanel = (ViewGroup) findViewById(R.id.g4a_musicVolumePanel);
		musicVolumeBar = (SeekBar) findViewById(R.id.g4a_musicVolumeBar);
		musicVolumeLabel = (TextView) findViewById(R.id.g4a_musicVolumeLabel);
		animSpeedPanel = (ViewGroup) findViewById(R.id.g4a_animSpeedPanel);
		animSpeedBar = (SeekBar) findViewById(R.id.g4a_animSpeedBar);
		animSpeedLabel = (TextView) findViewById(R.id.g4a_animSpeedLabel);
		roundDelayPanel = (ViewGroup) findViewById(R.id.g4a_roundDelayPanel);
		roundDelayBar = (SeekBar) findViewById(R.id.g4a_roundDelayBar);
		roundDelayLabel = (TextView) findViewById(R.id.g4a_roundDelayLabel);
		gameDelayPanel = (ViewGroup) findViewById(R.id.g4a_gameDelayPanel);
		gameDelayBar = (SeekBar) findViewById(R.id.g4a_gameDelayBar);
		gameDelayLabel = (TextView) findViewById(R.id.g4a_gameDelayLabel);
		smallCardsBox = (CheckBox) findViewById(R.id.g4a_smallCardsBox);
		fullScreenBox = (CheckBox) findViewById(R.id.g4a_fullScreenBox);
		acceptButton = (Button) findViewById(R.id.g4a_acceptButton);
		cancelButton = (Button) findViewById(R.id.g4a_cancelButton);

		soundVolumeBar.setOnSeekBarChangeListener(this);
		musicVolumeBar.setOnSeekBarChangeListener(this);
		animSpeedBar.setOnSeekBarChangeListener(this);
		roundDelayBar.setOnSeekBarChangeListener(this);
		gameDelayBar.setOnSeekBarChangeListener(this);
		acceptButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		GameApplication application = (GameApplication) activity
				.getApplication();
		settings = application.getOptions();

		// Rows for settings that Options does not have are hidden with GONE, which also removes
		// their space from the layout. Their bars are still set, and written back on accept.
		if (!settings.hasSetting("animationSpeed")) {
			animSpeedPanel.setVisibility(View.GONE);
		}

		if (!settings.hasSetting("roundDelay")) {
			roundDelayPanel.setVisibility(View.GONE);
		}

		if (!settings.hasSetting("gameDelay")) {
			gameDelayPanel.setVisibility(View.GONE);
		}

		if (!settings.hasSetting("cardSize")) {
			smallCardsBox.setVisibility(View.GONE);
		}

		if (!settings.hasSetting("soundVolume")) {
			soundVolumePanel.setVisibility(View.GONE);
		}

		if (!settings.hasSetting("musicVolume")) {
			musicVolumePanel.setVisibility(View.GONE);
		}
		
		// The full-screen box is always hidden, yet its checked state is still loaded and compared
		// on accept.
		fullScreenBox.setVisibility(View.GONE);

		soundVolumeBar.setProgress(settings.getSoundVolume());
		musicVolumeBar.setProgress(settings.getMusicVolume());

		animSpeedBar.setProgress(settings.getAnimationSpeed());
		roundDelayBar.setProgress(settings.getRoundDelay());
		gameDelayBar.setProgress(settings.getGameDelay());

		smallCardsBox.setChecked(settings.isSmallCards());
		fullScreenBox.setChecked(settings.isFullScreen());

		// setProgress only notifies the listener when the progress changes, so each label is
		// filled directly here. Without this, a stored value equal to the bar's starting progress
		// would leave its label unset.
		onProgressChanged(soundVolumeBar, settings.getSoundVolume(), false);
		onProgressChanged(musicVolumeBar, settings.getMusicVolume(), false);
		onProgressChanged(animSpeedBar, settings.getAnimationSpeed(), false);
		onProgressChanged(roundDelayBar, settings.getRoundDelay(), false);
		onProgressChanged(gameDelayBar, settings.getGameDelay(), false);

		// The application typeface, when one is set, restyles the dialog after all values are in
		// place.
		Typeface typeface = application.getTypeface();
		if (typeface != null) {
			setTypeface(typeface);
		}
	}

	@Override
	public void onClick(View view) {
		// canHandleClick gates both buttons; a refused click does nothing.
		if (canHandleClick()) {
			if (view == acceptButton) {
				dismiss();
				// Every bar and box is written, whether or not its row is visible.
				settings.setSoundVolume(soundVolumeBar.getProgress());
				settings.setMusicVolume(musicVolumeBar.getProgress());
				settings.setAnimationSpeed(animSpeedBar.getProgress());
				settings.setRoundDelay(roundDelayBar.getProgress());
				settings.setGameDelay(gameDelayBar.getProgress());
				settings.setSmallCards(smallCardsBox.isChecked());
				boolean fullScreen = fullScreenBox.isChecked();
				// Only a change of full-screen mode finishes the activity and starts
				// GamePlayActivity. The settings are saved and the listener notified afterwards in
				// either case.
				if (fullScreen != settings.isFullScreen()) {
					settings.setFullScreen(fullScreen);
					// restart the activity so the new screen mode takes effect
					Activity activity = getActivity();
					activity.finish();
					activity.startActivity(new Intent(activity,
							GamePlayActivity.class));
				}
				settings.save(getContext());
				getActivity().getSettingsListener().onSettingsChanged();
			} else if (view == cancelButton) {
				dismiss();
			}
		}

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (seekBar == soundVolumeBar) {
			Resources resources = getContext().getResources();
			// Volume 0 shows the sound-off string instead of a number; 7 shows "7".
			String value = progress == 0 ? resources
					.getString(R.string.g4a_soundOff) : String
					.valueOf(progress);
			soundVolumeLabel.setText(value);
		} else if (seekBar == musicVolumeBar) {
			Resources resources = getContext().getResources();
			String value = progress == 0 ? resources
					.getString(R.string.g4a_soundOff) : String
					.valueOf(progress);
			musicVolumeLabel.setText(value);
		} else if (seekBar == animSpeedBar) {
			// Speed is shown one-based: progress 0 reads "1" and progress 4 reads "5".
			animSpeedLabel.setText(String.valueOf(progress + 1));
		} else if (seekBar == roundDelayBar) {
			Resources resources = getContext().getResources();
			// Progress 9 shows the wait string. Any other value shows progress / 2 with one
			// decimal inside g4a_roundDelayValue: progress 3 gives "1.5".
			String value = progress == 9 ? resources
					.getString(R.string.g4a_roundDelayWait)
					: resources.getString(R.string.g4a_roundDelayValue,
							String.format("%1.1f", ((float) progress / 2)));
			roundDelayLabel.setText(value);
		} else if (seekBar == gameDelayBar) {
			Resources resources = getContext().getResources();
			// Same mapping as the round delay: 9 shows the wait string and 4 gives "2.0".
			String value = progress == 9 ? resources
					.getString(R.string.g4a_gameDelayWait)
					: resources.getString(R.string.g4a_gameDelayValue,
							String.format("%1.1f", ((float) progress / 2)));
			gameDelayLabel.setText(value);
		}
	}

	/**
	 * Labels are updated in onProgressChanged, so the drag start and stop need no handling.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public String getDialogName() {
		return "InterfaceSettings";
	}

}
