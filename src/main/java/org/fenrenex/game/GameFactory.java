/*
 * Separates building a game's model, its rules and its result scoring, so the controller can put
 * them together.
 */
package org.fenrenex.game;

import org.fenrenex.game.lifecycle.Stage;
import org.fenrenex.game.model.GameModel;
import org.fenrenex.game.option.GameOptions;
import org.fenrenex.game.rating.ResultFactory;

/**
 * Builds a game's model from options, its rules for a model, and the result factory of a stage.
 */
public interface GameFactory<M extends GameModel<?, ?, ?>, R extends GameRules> {

	M buildModel(GameOptions options);

	R buildRules(M model);

	/** The factory of the stage's result, or null when the stage has none. */
	ResultFactory<M> createResultFactory(Stage stage);

}
