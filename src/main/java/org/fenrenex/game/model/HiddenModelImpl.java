/*
 * Holds the generator for the game's hidden randomness. It starts as a no-argument RandomGenerator
 * until GameModelImpl.setUp replaces it with one built from the game seed.
 */
package org.fenrenex.game.model;

import java.io.Serializable;

import org.fenrenex.util.RandomGenerator;

/**
 * Base of the hidden part; holds the game's own random numbers (the shuffles).
 */
public class HiddenModelImpl implements Serializable {

	private static final long serialVersionUID = 1L;

	private RandomGenerator random = new RandomGenerator();

	public RandomGenerator getRandom() {
		return random;
	}

	public void setRandom(RandomGenerator random) {
		this.random = random;
	}
}
