/*
 * Base for count ratings: subclasses decide in qualifies which results count, and they can answer
 * apply with countIfQualifies. A result that does not qualify leaves the value unchanged and
 * returns false, so the store neither saves the rating nor raises its count.
 */
package org.fenrenex.game.rating;

import java.util.EnumSet;
import java.util.List;

import org.fenrenex.game.GameInfo;

/**
 * Counts the results that qualify.
 */
public abstract class QualifyingRatingDescriptor extends SimpleRatingDescriptor
{
	public QualifyingRatingDescriptor(GameInfo game, int ratingId, String name)
	{
		super(game, ratingId, name, 0L, 0L, EnumSet.of(Flag.MONOTONIC), "%.0f", "", 1);
	}

	protected abstract boolean qualifies(ContestResult result);

	/**
	 * Adds one, in the 1,000,000 scale, when the result qualifies.
	 * 
	 * @return true if the rating changed
	 */
	protected boolean countIfQualifies(Rating rating, ContestResult result, List<ContestResult> results)
	{
		if (!qualifies(result))
		{
			return false;
		}
		rating.setValue(rating.getValue() + 1000000L);
		return true;
	}
}
