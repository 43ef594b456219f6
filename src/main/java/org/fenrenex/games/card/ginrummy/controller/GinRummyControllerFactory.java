/*
 * Wraps each given PlayController in a new GinRummyController so the framework can create gin
 * rummy controllers through GameControllerFactory.
 */
package org.fenrenex.games.card.ginrummy.controller;

import org.fenrenex.game.controller.GameController;
import org.fenrenex.game.controller.play.GameControllerFactory;
import org.fenrenex.game.controller.play.PlayController;

public class GinRummyControllerFactory implements GameControllerFactory {
	@Override
	public GameController createController(
			PlayController controller) {
		return new GinRummyController(
				controller);
	}
}
