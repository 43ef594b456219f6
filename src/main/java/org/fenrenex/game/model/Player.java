/*
 * Wraps one seat's random generator. GameModelImpl.setUp gives each seat its own seed, so seats
 * never draw from the shuffle generator.
 */
package org.fenrenex.game.model;

import java.io.Serializable;

import org.fenrenex.util.RandomGenerator;

/**
 * A seat in the model, with the random numbers its robot draws.
 */
public class Player implements Serializable {

	private static final long serialVersionUID = 1L;

	private final RandomGenerator randomGenerator;

	public Player(RandomGenerator randomGenerator) {
		this.randomGenerator = randomGenerator;
	}

	public RandomGenerator getRandomGenerator() {
		return randomGenerator;
	}
}
