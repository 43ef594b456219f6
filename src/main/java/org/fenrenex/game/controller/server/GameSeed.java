/*
 * Carries the seed of a match's random numbers, so the same seed gives the same deals.
 */
package org.fenrenex.game.controller.server;

import java.io.Serializable;

/**
 * The seed of a match's random numbers, so that every user of the match gets the same deals.
 */
public class GameSeed implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final long seed;

	public GameSeed(long seed)
	{
		this.seed = seed;
	}

	@Override
	public String toString()
	{
		// Prints the seed in hex: 255 becomes "ff", and -1 becomes "ffffffffffffffff" as the
		// unsigned two's complement.
		return Long.toHexString(seed);
	}
}
