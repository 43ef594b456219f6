/*
 * Gives a game its name, program version, options class, default variant and full list of
 * variants, and prints all of them in toString.
 */
package org.fenrenex.game.definition;

import java.util.Arrays;
import java.util.List;

import org.fenrenex.game.GameVariant;
import org.fenrenex.game.base.Game;
import org.fenrenex.game.option.GameOptions;
import org.fenrenex.util.SoftwareVersion;

/**
 * A game by name and program version, with the class of its options, its default variant and all
 * its variants.
 */
public abstract class GameDefinition extends Game {

	private final String name;

	private final SoftwareVersion version;

	private final Class<? extends GameOptions> optionsClass;

	private final GameVariant defaultVariant;

	private final List<GameVariant> variants;

	public GameDefinition(String name, SoftwareVersion version, Class<? extends GameOptions> optionsClass,
			GameVariant defaultVariant, GameVariant... variants) {
		this.name = name;
		this.version = version;
		this.optionsClass = optionsClass;
		this.defaultVariant = defaultVariant;
		// Arrays.asList gives a fixed-size list backed by the varargs array, so the list can't
		// grow or shrink.
		this.variants = Arrays.asList(variants);
	}

	@Override
	public SoftwareVersion getVersion() {
		return version;
	}

	@Override
	public String toString() {
		// Prints name, version, options class, default variant and all variants on one line; it is
		// text for people to read, not for parsing.
		return name + " " + version + " " + optionsClass.getSimpleName() + " " + defaultVariant + " of " + variants;
	}
}
