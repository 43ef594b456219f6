/*
 * Builds a game-specific view controller around a seat's play controller.
 */
package org.fenrenex.game.controller.core;

import org.fenrenex.game.controller.GameController;
import org.fenrenex.game.controller.play.PlayController;

/**
 * Makes a game's view controller for a seat's play controller.
 */
public interface ControllerFactory {

	GameController createController(PlayController controller);

}
