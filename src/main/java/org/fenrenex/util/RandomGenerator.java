/*
 * Random subclass: the no-argument constructor seeds as Random does, while a given seed repeats
 * the same sequence.
 */
package org.fenrenex.util;

import java.util.Random;

/**
 * The random numbers of a player or a game; a seed makes them repeatable.
 */
public class RandomGenerator extends Random {
	private static final long serialVersionUID = 1L;

	public RandomGenerator() {
	}

	public RandomGenerator(long seed) {
		super(seed);
	}
}
