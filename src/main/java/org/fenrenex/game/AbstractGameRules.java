/*
 * Keeps which stages the moves have finished so far and passes stage starts and ends on to hooks
 * that subclasses override.
 */
package org.fenrenex.game;

import java.util.EnumSet;

import org.fenrenex.game.lifecycle.Stage;
import org.fenrenex.game.model.GameModel;

/**
 * Base of the applying rules. Subclasses deal in startGame and score in endGame; a move calls
 * nextTurn, finishGame or finishMatch, and the controller then ends those stages.
 */
public abstract class AbstractGameRules<M extends GameModel<?, ?, ?>> implements GameRules {

	private final M model;

	/**
	 * The stage flags a move sets; start(stage) clears that stage's own flag, so each stage starts
	 * unfinished.
	 */
	private final EnumSet<Stage> finished = EnumSet.noneOf(Stage.class);

	public AbstractGameRules(M model) {
		this.model = model;
	}

	public M getModel() {
		return model;
	}

	@Override
	public void start(Stage stage) {
		// Clears the flag first, so start(TURN) undoes the TURN flag that nextTurn set on the turn
		// before.
		finished.remove(stage);
		if (stage == Stage.MATCH) {
			startMatch();
		} else if (stage == Stage.GAME) {
			startGame();
		}
	}

	@Override
	public void end(Stage stage) {
		// Only GAME has an end hook; ending any other stage does nothing here.
		if (stage == Stage.GAME) {
			endGame();
		}
	}

	@Override
	public boolean isFinished(Stage stage) {
		return finished.contains(stage);
	}

	protected void startMatch() {
	}

	protected void startGame() {
	}

	protected void endGame() {
	}

	/** Ends the current turn: the next one starts after this move. */
	protected void nextTurn() {
		finished.add(Stage.TURN);
	}

	/** Ends the game after this move, and with it the turn. */
	protected void finishGame() {
		// TURN is set too because the controller checks TURN before GAME; without it, the game's
		// end would never be seen.
		finished.add(Stage.TURN);
		finished.add(Stage.GAME);
	}

	/** Ends the match once the current game has ended. */
	protected void finishMatch() {
		finished.add(Stage.MATCH);
	}

}
