/*
 * Lifecycle calls the package-private started and ended, which pick a hook by stage; stages
 * without a hook are ignored.
 */
package org.fenrenex.game.lifecycle;

/**
 * Hears the starts and ends of stages; override the hooks wanted.
 */
public abstract class StageListener {

	/**
	 * Only GAME and TURN starts have hooks; every other start does nothing.
	 */
	void started(Stage stage) {
		if (stage == Stage.GAME) {
			startGame();
		} else if (stage == Stage.TURN) {
			startTurn();
		}
	}

	void ended(Stage stage) {
		switch (stage) {
		case SESSION:
			endSession();
			break;
		case GAME:
			endGame();
			break;
		case MOVE:
			endMove();
			break;
		default:
			break;
		}
	}

	protected void startGame() {
	}

	protected void endGame() {
	}

	protected void startTurn() {
	}

	protected void endMove() {
	}

	protected void endSession() {
	}
}
