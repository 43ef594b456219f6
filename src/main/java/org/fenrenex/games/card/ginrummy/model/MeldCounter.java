/*
 * Serializable counter that starts at zero, rises by one on each increment call and drops back to
 * zero on reset, with no upper bound here.
 */
package org.fenrenex.games.card.ginrummy.model;

import java.io.Serializable;

/**
 * Counts the rounds of melding in the current game: one for each card taken. Robots knock more
 * readily while it is low.
 */
public class MeldCounter implements Serializable {

	private static final long serialVersionUID = 1L;

	private int count;

	public int getCount() {
		return count;
	}

	public void increment() {
		count++;
	}

	public void reset() {
		count = 0;
	}
}
