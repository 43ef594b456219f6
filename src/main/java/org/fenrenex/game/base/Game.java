/*
 * Brings together the factories, robot registry, options and rating descriptors that the
 * controller and app need to run a game. The controller calls these creators once when it builds a
 * match and asks for the ratings at the end of each game.
 */
package org.fenrenex.game.base;

import java.util.List;

import org.fenrenex.game.GameFactory;
import org.fenrenex.game.GameVariant;
import org.fenrenex.game.controller.core.ControllerFactory;
import org.fenrenex.game.option.OptionsProvider;
import org.fenrenex.game.rating.RatingDescriptor;
import org.fenrenex.game.robot.RobotRegistry;
import org.fenrenex.util.SoftwareVersion;

/**
 * What a game provides to the engine and the app: its factories, robots, options and ratings. A
 * GameDefinition gives it a name and variants.
 */
public abstract class Game {

	/**
	 * The controller passes whether the game's result counts as finished, so a game that was given
	 * up can be rated differently.
	 */
	public abstract List<RatingDescriptor> createRatings(GameVariant variant, boolean isGameFinished);

	public abstract GameFactory<?, ?> createGameFactory();

	public abstract ControllerFactory createControllerFactory();

	public abstract RobotRegistry<?> createRobotRegistry();

	public abstract OptionsProvider createOptionsProvider();

	/** The program's version that the game's matches are played with. */
	public abstract SoftwareVersion getVersion();

}
