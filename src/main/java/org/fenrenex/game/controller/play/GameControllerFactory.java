package org.fenrenex.game.controller.play;

import org.fenrenex.game.controller.core.ControllerFactory;

/**
 * The controller factory as the games name it.
 */
public interface GameControllerFactory extends ControllerFactory {
}
