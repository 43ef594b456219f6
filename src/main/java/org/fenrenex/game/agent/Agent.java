/*
 * Chooses a seat's moves for play that no person makes.
 */
package org.fenrenex.game.agent;

import org.fenrenex.game.move.Move;

/**
 * A robot that chooses the moves of its seat from the model.
 */
public interface Agent {

	Move chooseMove();

	/** Forgets what it learnt of the last match. */
	void reset();

}
