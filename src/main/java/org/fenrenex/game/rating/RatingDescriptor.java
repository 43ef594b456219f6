/*
 * The id keys a rating in the store, and the initial value and deviation seed a rating that is not
 * stored yet. apply changes the given rating in place.
 */
package org.fenrenex.game.rating;

import java.util.List;

/**
 * Describes a rating and how a result changes it.
 */
public interface RatingDescriptor
{
	enum Flag
	{
		/** The value only grows. */
		MONOTONIC
	}

	long getId();

	long getInitialValue();

	long getInitialDeviation();

	/**
	 * Applies a result to the rating.
	 * 
	 * @param results
	 *            the results of every user of the same contest, this one included
	 * @return true if the rating changed
	 */
	boolean apply(Rating rating, ContestResult result, List<ContestResult> results);
}
