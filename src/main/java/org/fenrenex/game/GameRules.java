/*
 * Splits the rules into a view that only checks moves and this side, which applies moves and
 * reports which stages they finished.
 */
package org.fenrenex.game;

import org.fenrenex.game.lifecycle.Stage;
import org.fenrenex.game.move.MoveVisitor;

/**
 * The rules that apply moves to a model; a move visiting them changes the model. The controller
 * runs the stages through start and end, and asks isFinished after each move.
 */
public interface GameRules extends MoveVisitor {

	RulesView getView();

	void start(Stage stage);

	void end(Stage stage);

	/** Whether the moves made so far have finished the stage (TURN, GAME or MATCH). */
	boolean isFinished(Stage stage);

}
