/*
 * Holds the user's interface settings in memory and copies them to and from a private preferences
 * file. Fields start at built-in defaults. load overwrites each field with its stored value,
 * keeping the current value when a key is missing, and save writes all seven back. scaleDuration
 * turns a speed step into a duration, and a set of names records which settings are shown to the
 * user.
 */
package org.fenrenex.android.option;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Interface settings of the application, kept in the app's SharedPreferences. Speeds and delays
 * are seek bar steps from 0 to 9; a game delay of 9 waits for a tap.
 */
public class Options {

	/**
	 * The name of the preferences file; load and save must use the same file and the same keys.
	 */
	private static final String PREFERENCES = "g4a_options";

	/**
	 * Names of the settings marked visible; hasSetting reads only this set, not the stored values.
	 */
	private final Set<String> visible = new HashSet<String>();

	/**
	 * Set only by setFlags; it is not loaded or saved.
	 */
	private int flags;

	private int soundVolume = 5;

	private int musicVolume = 5;

	private int animationSpeed = 4;

	private int roundDelay = 2;

	private int gameDelay = 4;

	private boolean smallCards;

	private boolean fullScreen;

	/**
	 * Maps a speed step (0 slowest, 9 fastest) onto a duration from max down to min ms.
	 */
	public static int scaleDuration(int speed, int min, int max) {
		// Integer arithmetic: speed 4 between 100 and 1000 gives 1000 − 900 × 4 / 9 = 600, while
		// speed 0 gives max and speed 9 gives min. The multiplication comes before the division,
		// so the fraction is not lost.
		return max - (max - min) * speed / 9;
	}

	/**
	 * The same scale as scaleDuration: the value given is the speed step.
	 */
	public static int adjustDuration(int speed, int min, int max) {
		return scaleDuration(speed, min, max);
	}

	public int getAnimationDuration(int min, int max) {
		return scaleDuration(animationSpeed, min, max);
	}

	public void setOptionVisible(String name, boolean value) {
		if (value) {
			visible.add(name);
		} else {
			visible.remove(name);
		}
	}

	/**
	 * True when the named setting is offered to the user.
	 */
	public boolean hasSetting(String name) {
		return visible.contains(name);
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public void load(Context context) {
		// The file is opened in private mode. Each getter falls back to the field's current value,
		// so a first run keeps the defaults.
		SharedPreferences p = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		soundVolume = p.getInt("soundVolume", soundVolume);
		musicVolume = p.getInt("musicVolume", musicVolume);
		animationSpeed = p.getInt("animationSpeed", animationSpeed);
		roundDelay = p.getInt("roundDelay", roundDelay);
		gameDelay = p.getInt("gameDelay", gameDelay);
		smallCards = p.getBoolean("smallCards", smallCards);
		fullScreen = p.getBoolean("fullScreen", fullScreen);
	}

	public void save(Context context) {
		// commit writes synchronously on the calling thread.
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
				.putInt("soundVolume", soundVolume)
				.putInt("musicVolume", musicVolume)
				.putInt("animationSpeed", animationSpeed)
				.putInt("roundDelay", roundDelay)
				.putInt("gameDelay", gameDelay)
				.putBoolean("smallCards", smallCards)
				.putBoolean("fullScreen", fullScreen).commit();
	}

	public int getSoundVolume() {
		return soundVolume;
	}

	public void setSoundVolume(int soundVolume) {
		this.soundVolume = soundVolume;
	}

	public int getMusicVolume() {
		return musicVolume;
	}

	public void setMusicVolume(int musicVolume) {
		this.musicVolume = musicVolume;
	}

	public int getAnimationSpeed() {
		return animationSpeed;
	}

	public void setAnimationSpeed(int animationSpeed) {
		this.animationSpeed = animationSpeed;
	}

	public int getRoundDelay() {
		return roundDelay;
	}

	public void setRoundDelay(int roundDelay) {
		this.roundDelay = roundDelay;
	}

	public int getGameDelay() {
		return gameDelay;
	}

	public void setGameDelay(int gameDelay) {
		this.gameDelay = gameDelay;
	}

	public boolean isSmallCards() {
		return smallCards;
	}

	/**
	 * The small-cards setting, as the card images read it.
	 */
	public boolean isFixedSize() {
		return smallCards;
	}

	public void setSmallCards(boolean smallCards) {
		this.smallCards = smallCards;
	}

	public boolean isFullScreen() {
		return fullScreen;
	}

	public void setFullScreen(boolean fullScreen) {
		this.fullScreen = fullScreen;
	}

}
