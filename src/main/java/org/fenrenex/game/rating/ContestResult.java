/*
 * A per-user result that ratings read. isFinished tells whether it is complete, and outcome
 * compares two users' results at one position.
 */
package org.fenrenex.game.rating;

import java.io.Serializable;

/**
 * Result of a game or a match for one user.
 */
public interface ContestResult extends Serializable
{
	boolean isFinished();

	/**
	 * @return how this result compares with another at the same position
	 */
	Outcome outcome(ContestResult other, int pos);
}
