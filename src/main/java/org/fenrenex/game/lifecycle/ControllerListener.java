/*
 * Hears the stages of a match controller's session. The calls come in this order: sessionStarted,
 * matchStarted, then gameStarted, awaitingMove, moveExecuted and gameEnded for each game, then
 * matchEnded and sessionEnded.
 */
package org.fenrenex.game.lifecycle;

import org.fenrenex.game.move.PlayerMove;

/**
 * Hears the match controller.
 */
public interface ControllerListener {

	void sessionStarted();

	void matchStarted();

	void gameStarted();

	/** A seat is asked to move. */
	void awaitingMove();

	void moveExecuted(PlayerMove move);

	/** Play goes on after a view held it. */
	void resumed();

	void gameEnded();

	void matchEnded();

	void sessionEnded();

}
